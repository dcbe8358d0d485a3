/*
 * Two list adapters for the players statistic sheets. One shows each column's short title beside
 * its full name. The other shows the table choices, marks the current one as selected and reports
 * taps to a callback. Each adapter registers a single view-binding delegate in its init block.
 */
package org.melvorix.statistic.player.impl.player.players_statistic.presentation.adapters

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.InfoBinding
import org.melvorix.statistic.player.impl.databinding.ItemPlayersStatisticSelectorBinding
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.models.InfoAdapterUiModel
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.models.SelectorAdapterUiModel

/** The info sheet's rows: a column's short title and its full name. */
class InfoBottomSheetAdapter : ListDelegationAdapter<List<InfoAdapterUiModel>>() {
    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<InfoAdapterUiModel, InfoAdapterUiModel, InfoBinding>(
                { inflater, parent -> InfoBinding.inflate(inflater, parent, false) }
            ) {
                bind {
                    binding.title.text = item.title
                    binding.value.text = item.description
                }
            }
        )
    }

    /**
     * Only replaces the items; the caller must notify the adapter for the list to redraw.
     */
    fun update(data: List<InfoAdapterUiModel>) {
        items = data
    }
}

/** The selectors sheet's rows; a tap hands the row to [onItemClick]. */
class SelectorsBottomSheetAdapter(onItemClick: (SelectorAdapterUiModel) -> Unit) : ListDelegationAdapter<List<SelectorAdapterUiModel>>() {
    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<SelectorAdapterUiModel, SelectorAdapterUiModel, ItemPlayersStatisticSelectorBinding>(
                { inflater, parent -> ItemPlayersStatisticSelectorBinding.inflate(inflater, parent, false) }
            ) {
                // The listener reads item at tap time, so it reports the row that is bound now.
                binding.root.setOnClickListener { onItemClick(item) }
                bind {
                    // The root view is itself the text view; the selected flag is passed to the
                    // view's selected state.
                    binding.root.setText(item.titleRes)
                    binding.root.isSelected = item.selected
                }
            }
        )
    }
}
