/*
 * Builds a list adapter delegate for StatisticLocationUiModel items that sends debounced taps to
 * the given listener and, on each bind, refreshes the toolbar title and labels.
 */
package org.melvorix.special_event.impl.statistic.presentation.adapters.content.location.viewholder

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.StatisticLocationBinding
import locationlistener.StatisticLocationClickListener
import locationmodel.StatisticLocationUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedClickListener

fun statisticLocationAdapterDelegate(
    statisticLocationClickListener: StatisticLocationClickListener,
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<StatisticLocationUiModel, AdapterItem, StatisticLocationBinding>(
        { inflate, parent -> StatisticLocationBinding.inflate(inflate, parent, false) },
    ) {
        // Set once per holder; item is read at tap time, so the listener gets the currently bound
        // item's location and title.
        binding.vClickableArea.setDebouncedClickListener {
            statisticLocationClickListener.onLocationClick(item.location, item.title)
        }
        bind {
            binding.toolbar.setTitle(item.title)
            // Clears text left from a previously bound item before the new labels are set.
            binding.labelsView.setText("")
            binding.labelsView.setLabels(item.labels)
        }
    }
