/*
 * Single-method callback handed the StockUiModel of the clicked row.
 */
package stocklistener

import org.melvorix.cyber.section.impl.stock.presentation.StockUiModel

fun interface StockItemClickListener {
    fun onItemClick(item: StockUiModel)
}
