/*
 * Supplies the list-adapter delegate for a my-games location row. It accepts only
 * MyGamesLocationItem entries, forwards taps to MyGamesLocationClickListener, and fills the
 * toolbar title and labels from g().
 */
package org.melvorix.special_event.impl.my_games.presentation.adapter.content.location.viewholder

import databinding.MyGamesLocationBinding
import listener.MyGamesLocationClickListener
import locationmodel.MyGamesLocationItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun myGamesLocationAdapterDelegate(
    myGamesLocationClickListener: MyGamesLocationClickListener
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<MyGamesLocationItem, AdapterItem, MyGamesLocationBinding>(
        // view binding inflation
        { inflate, parent -> MyGamesLocationBinding.inflate(inflate, parent, false) },
    ) {
        // The click handler reads item when the tap happens, not when it is set, so it reports
        // that moment's locationId and title.
        binding.vClickableArea.setDebouncedOnClickListener {
            myGamesLocationClickListener.onLocationClick(
                item.locationId,
                item.title
            )
        }
        bind {
            binding.toolbar.title = item.title
            // The text is cleared before setLabels so earlier text does not remain next to the
            // new labels.
            binding.labels.setText("")
            binding.labels.setLabels(item.labels)
        }
    }
