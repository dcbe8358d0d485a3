/*
 * An option adapter for casino filter rows whose chosen mark follows the view model's selection,
 * not the rows themselves. Game type and bet type rows can share one list, and each kind is
 * compared with its own stored choice. A tap is passed on with the item alone; the position is
 * dropped.
 */
package org.melvorix.bethistory.filter.presentation.adapter

import org.melvorix.bethistory.domain.model.CasinoHistoryBetTypeModel
import org.melvorix.bethistory.domain.model.CasinoHistoryGameTypeModel
import org.melvorix.bethistory.edit_coupon.presentation.adapter.OptionAdapter
import org.melvorix.bethistory.filter.presentation.model.CasinoFilterItem

/** Game or bet types of the casino history filter, the chosen one marked. */
class CasinoHistoryFilterAdapter(onItemClicked: (CasinoFilterItem) -> Unit) :
    OptionAdapter<CasinoFilterItem>({ it.title }, { false }, { _, item -> onItemClicked(item) }) {

    // Null until the first choice arrives, so no row is marked before then.
    private var selectedBetType: CasinoHistoryBetTypeModel? = null
    private var selectedGameType: CasinoHistoryGameTypeModel? = null

    // The mark is read in `bind`, so every row is rebound to move it.
    fun setSelectedBetType(type: CasinoHistoryBetTypeModel) {
        selectedBetType = type
        notifyDataSetChanged()
    }

    fun setSelectedGameType(type: CasinoHistoryGameTypeModel) {
        selectedGameType = type
        notifyDataSetChanged()
    }

    // This override replaces the `{ false }` selector given to the base class.
    override fun isSelected(item: CasinoFilterItem): Boolean = when (item) {
        is CasinoFilterItem.BetType -> item.type == selectedBetType
        is CasinoFilterItem.GameType -> item.type == selectedGameType
    }
}
