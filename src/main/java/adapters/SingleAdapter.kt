package adapters

import org.melvorix.bethistory.edit_coupon.presentation.adapter.OptionAdapter
import org.melvorix.bethistory.edit_coupon.presentation.model.SingleItemUiModel

/** The markets of an event; a tap picks one by its position and text. */
class SingleAdapter(click: (Int, String) -> Unit) :
    OptionAdapter<SingleItemUiModel>({ it.text }, { it.selected }, { position, item -> click(position, item.text) }) {

    fun update(items: List<SingleItemUiModel>) = setItems(items)
}
