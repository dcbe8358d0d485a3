/*
 * Builds a delegate adapter with two kinds of rows: a sport header bound from SearchHeaderItem,
 * and the shared game-card rows that GameCardCommonAdapterDelegates registers with the same click
 * listener.
 */
package org.melvorix.search.impl.presentation.events

import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import gamecard.GameCardClickListener
import gamecard.GameCardCommonAdapterDelegates
import org.melvorix.feed.popular.presentation.PopularImageManager
import org.melvorix.search.impl.databinding.SearchEventsHeaderItemBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.BaseAdapter
import searchitems.SearchHeaderItem

/** The events found: a head per sport (its icon, name and "All") and the events' game cards. */
class SearchEventsAdapter(
    imageManager: PopularImageManager,
    callback: GameCardClickListener,
    onAll: (SearchHeaderItem) -> Unit,
) : BaseAdapter() {

    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<SearchHeaderItem, AdapterItem, SearchEventsHeaderItemBinding>(
                { inflater: LayoutInflater, parent -> SearchEventsHeaderItemBinding.inflate(inflater, parent, false) }
            ) {
                // Set once per view holder, this listener reads item at click time, so it reports
                // the header bound at that moment.
                binding.all.setOnClickListener { onAll(item) }
                bind {
                    imageManager.loadSportIcon(binding.icon, item.sportId)
                    binding.title.text = item.title
                    // showAll is true only for a sport the view model has cut short, so the button
                    // disappears once that sport is expanded.
                    binding.all.isVisible = item.showAll
                }
            }
        )
        // Game cards use the same listener as the view model, whose onGameClick opens the event.
        GameCardCommonAdapterDelegates().registerDelegates(delegatesManager, callback)
    }
}
