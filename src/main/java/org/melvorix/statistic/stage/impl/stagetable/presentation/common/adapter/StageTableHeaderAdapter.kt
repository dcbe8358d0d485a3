/*
 * Draws the column title strip above the stage table. setTableItems puts emptyCell first, over the
 * team column, then the column headers. The view type is the cell width in dp: position 0 gets
 * TableCells.TEAM_WIDTH like the body's first cell, and the rest get CELL_WIDTH, so the columns
 * line up.
 */
package org.melvorix.statistic.stage.impl.stagetable.presentation.common.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.TableHeaderView
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.model.Cell

/** The column titles over the stage table, after an empty cell over the teams' column. */
class StageTableHeaderAdapter(private val header: TableHeaderView) : RecyclerView.Adapter<StageTableHeaderAdapter.ViewHolder>() {

    private var titles: List<Cell> = emptyList()

    fun setTableItems(columnHeaders: List<Cell>, rowHeaders: List<Cell>, cells: List<List<Cell>>, emptyCell: Cell) {
        // With columns ["P", "W"], this yields three items: the empty cell, then P and W.
        titles = listOf(emptyCell) + columnHeaders
        notifyDataSetChanged()
        header.columnHeaderRecyclerView.scrollToPosition(0)
    }

    override fun getItemCount(): Int = titles.size

    override fun getItemViewType(position: Int): Int = if (position == 0) TableCells.TEAM_WIDTH else TableCells.CELL_WIDTH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TableCells.cellView(parent.context, viewType))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view.text = TableCells.text(titles[position])
    }

    class ViewHolder(val view: TextView) : RecyclerView.ViewHolder(view)
}
