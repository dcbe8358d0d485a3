/*
 * Builds a list adapter delegate that shows StatisticHeaderUiModel items from an AdapterItem list
 * by inflating StatisticHeaderBinding and putting the item's title in the toolbar.
 */
package org.melvorix.special_event.impl.statistic.presentation.adapters.content.header.viewholder

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.StatisticHeaderBinding
import headermodel.StatisticHeaderUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

fun statisticHeaderAdapterDelegate(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<StatisticHeaderUiModel, AdapterItem, StatisticHeaderBinding>(
        { inflate, parent -> StatisticHeaderBinding.inflate(inflate, parent, false) },
    ) {
        // Runs on every bind, so a recycled holder always shows the current item's title.
        bind {
            binding.toolbar.setTitle(item.title)
        }
    }
