/*
 * Shows each championship as a single text view whose selected state follows the item and whose
 * taps go to the caller's callback.
 */
package org.melvorix.statistic.team.impl.team_squad.presentation.adapter

import championshipmodel.ChampionshipUiModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import statisticbinding.ChampionshipItemBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

public fun getChampionshipItemDelegate(onItemClick: (ChampionshipUiModel) -> Unit): AdapterDelegate<List<ChampionshipUiModel>> {
    return adapterDelegateViewBinding<ChampionshipUiModel, ChampionshipUiModel, ChampionshipItemBinding>(
        { layoutInflater, parent -> ChampionshipItemBinding.inflate(layoutInflater, parent, false) }
    ) {
        // Set once per view holder, but item is read at tap time, so it reports the championship
        // bound at that moment.
        itemView.setDebouncedOnClickListener {
            onItemClick(item)
        }
        bind {
            binding.root.text = item.name
            // The view shows selection only through this flag, so an item must be rebound for a
            // change in selected to appear.
            binding.root.isSelected = item.selected
        }
    }
}
