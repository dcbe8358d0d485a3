package org.melvorix.statistic.stage.impl.stagetable.presentation.common.adapter

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.model.Cell
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.model.CellValue

/** The widths and height of the stage table's cells, in dp, so the header's columns and the body's line up. */
internal object TableCells {
    const val TEAM_WIDTH = 160
    const val CELL_WIDTH = 48
    const val ROW_HEIGHT = 40

    fun px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()

    fun text(cell: Cell): String = when (val value = cell.value) {
        is CellValue.Text -> value.text
    }

    /** A one-line cell [widthDp] wide. */
    fun cellView(context: Context, widthDp: Int): TextView = TextView(context).apply {
        layoutParams = android.view.ViewGroup.LayoutParams(px(context, widthDp), px(context, ROW_HEIGHT))
        gravity = Gravity.CENTER_VERTICAL or if (widthDp == TEAM_WIDTH) Gravity.START else Gravity.CENTER_HORIZONTAL
        setPadding(px(context, 8), 0, 0, 0)
        maxLines = 1
    }
}
