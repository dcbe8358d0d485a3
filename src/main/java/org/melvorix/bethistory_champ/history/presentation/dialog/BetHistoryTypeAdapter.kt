/*
 * Lists the bet history types for the type dialog on top of OptionAdapter. It passes the enum
 * name, the selected flag, and a click that ignores its first argument and hands the item to
 * click. titleOf supplies the shown titles.
 */
package org.melvorix.bethistory_champ.history.presentation.dialog

import android.content.Context
import org.melvorix.bethistory.edit_coupon.presentation.adapter.OptionAdapter
import org.melvorix.bethistory_champ.domain.model.BetHistoryTypeModel
import org.melvorix.client1.R

/** The history types, the current one marked; toto goes by its [totoName]. */
class BetHistoryTypeAdapter(
    items: List<BetHistoryTypeData>,
    private val totoName: String,
    click: (BetHistoryTypeData) -> Unit,
) : OptionAdapter<BetHistoryTypeData>({ it.betHistoryType.name }, { it.selected }, { _, item -> click(item) }) {

    init {
        // The list is filled once at construction, so callers pass the final list up front.
        setItems(items)
    }

    override fun titleOf(context: Context, item: BetHistoryTypeData): CharSequence = when (item.betHistoryType) {
        BetHistoryTypeModel.EVENTS -> context.getString(R.string.history_type_events)
        // Toto shows the caller's name, which BetHistoryViewModel leaves empty until the server's
        // name loads, so this title can be blank.
        BetHistoryTypeModel.TOTO -> totoName
        BetHistoryTypeModel.CASINO -> context.getString(R.string.history_type_casino)
    }
}
