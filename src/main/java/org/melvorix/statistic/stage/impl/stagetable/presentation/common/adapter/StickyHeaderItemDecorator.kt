package org.melvorix.statistic.stage.impl.stagetable.presentation.common.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/** Pins the header of the group the list's top row belongs to at the top of the list. */
class StickyHeaderItemDecorator(private val headers: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = Color.argb(60, 0, 0, 0) }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(top)
        if (position == RecyclerView.NO_POSITION || headers.getHeaderPosition(position) == RecyclerView.NO_POSITION) return
        canvas.drawRect(0f, 0f, parent.width.toFloat(), top.height.toFloat(), paint)
    }

    /** A list of groups: the position of the header of an item's group and a header's text. */
    interface StickyHeaderInterface {
        fun getHeaderPosition(itemPosition: Int): Int

        fun getHeaderText(headerPosition: Int): String
    }
}
