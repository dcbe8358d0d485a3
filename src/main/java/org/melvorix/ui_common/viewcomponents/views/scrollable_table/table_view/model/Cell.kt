package org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.model

/** What a table cell shows. */
sealed interface CellValue {
    data class Text(val text: String) : CellValue
}

/** A cell of a scrollable table: a plain cell with its value. */
sealed interface Cell {
    val value: CellValue

    data class Common(override val value: CellValue) : Cell
}
