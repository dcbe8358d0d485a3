/*
 * Feeds a strip of row-high overlays that runs beside the table's rows, and answers the sticky
 * header decorator's questions. A Header item always shows its shade; a Row shows it only when
 * leftShadowVisible is set. getHeaderPosition and getHeaderText let StickyHeaderItemDecorator find
 * the group of the top row.
 */
package org.melvorix.statistic.stage.impl.stagetable.presentation.common.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import model.ShadowUiModel
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.TableView

/**
 * The strip laid along the left edge of the [table]'s rows, a row for each: the shadow shown once
 * the table is scrolled sideways, a group title row marked. It knows each row's group.
 */
class StageTableShadowAdapter(private val table: TableView) :
    RecyclerView.Adapter<StageTableShadowAdapter.ViewHolder>(), StickyHeaderItemDecorator.StickyHeaderInterface {

    /**
     * Setting items does not notify the adapter; the caller has to do that.
     */
    var items: List<ShadowUiModel>? = null

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = FrameLayout(parent.context).apply {
            // The row height is TableCells.ROW_HEIGHT, the same as the body's cells, so each strip
            // row sits beside its table row.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TableCells.px(context, TableCells.ROW_HEIGHT))
        }
        val shadow = View(parent.context).apply { setBackgroundColor(Color.argb(40, 0, 0, 0)) }
        row.addView(shadow, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return ViewHolder(row, shadow)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items?.get(position) ?: return
        holder.shadow.isVisible = item.leftShadowVisible || item is ShadowUiModel.Header
    }

    override fun getHeaderPosition(itemPosition: Int): Int =
        items.orEmpty().take(itemPosition + 1).indexOfLast { it is ShadowUiModel.Header }

    override fun getHeaderText(headerPosition: Int): String =
        (items?.getOrNull(headerPosition) as? ShadowUiModel.Header)?.title.orEmpty()

    class ViewHolder(row: View, val shadow: View) : RecyclerView.ViewHolder(row)
}
