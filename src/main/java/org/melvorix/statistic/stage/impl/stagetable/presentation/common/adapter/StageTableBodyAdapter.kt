/*
 * Draws the body of the stage table as one horizontal LinearLayout per row: a wide header cell,
 * then one narrow cell per column. setTableItems stores the headers, cells and empty cell,
 * redraws, and scrolls back to the start. The column count doubles as the view type, so each
 * holder is built with the right number of cells.
 */
package org.melvorix.statistic.stage.impl.stagetable.presentation.common.adapter

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.TableView
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.model.Cell

/**
 * The stage table's rows: each row's header (a team, or a group's title) and its cells, a missing
 * cell shown as the empty one. A tap on a team's row hands the team to [onTeam].
 */
class StageTableBodyAdapter(
    private val table: TableView,
    private val onTeam: (String) -> Unit,
) : RecyclerView.Adapter<StageTableBodyAdapter.ViewHolder>() {

    var rowHeaders: List<Cell> = emptyList()
        private set
    private var cells: List<List<Cell>> = emptyList()
    private var columns = 0
    /**
     * getItemCount is 0 until setTableItems runs, so no bind reads this before it is set.
     */
    private lateinit var emptyCell: Cell

    fun setTableItems(columnHeaders: List<Cell>, rowHeaders: List<Cell>, cells: List<List<Cell>>, emptyCell: Cell) {
        this.rowHeaders = rowHeaders
        this.cells = cells
        this.columns = columnHeaders.size
        this.emptyCell = emptyCell
        notifyDataSetChanged()
        table.scrollTo(0, 0)
    }

    override fun getItemCount(): Int = rowHeaders.size

    override fun getItemViewType(position: Int): Int = columns

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = LinearLayout(parent.context)
        row.addView(TableCells.cellView(parent.context, TableCells.TEAM_WIDTH))
        repeat(viewType) { row.addView(TableCells.cellView(parent.context, TableCells.CELL_WIDTH)) }
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // cells and rowHeaders must be the same length; otherwise cells[position] throws.
        val rowCells = cells[position]
        val title = TableCells.text(rowHeaders[position])
        (holder.row.getChildAt(0) as TextView).apply {
            text = title
            // A row with no cells, such as a group's title row, is drawn bold and ignores taps.
            setTypeface(null, if (rowCells.isEmpty()) Typeface.BOLD else Typeface.NORMAL)
        }
        for (column in 0 until columns) {
            (holder.row.getChildAt(column + 1) as TextView).text = TableCells.text(rowCells.getOrNull(column) ?: emptyCell)
        }
        if (rowCells.isEmpty()) holder.row.setOnClickListener(null) else holder.row.setOnClickListener { onTeam(title) }
    }

    class ViewHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)
}
