/*
 * Draws one rounded card behind each header and the items that follow it, and leaves room around
 * the rows for that card. getItemOffsets adds spaces by row kind, and onDraw walks the visible
 * children, growing one rectangle per group by the same spaces. Both methods look rows up by
 * adapter position in the list given to updateItems, so that list has to match the adapter's. Rows
 * that are neither header nor item get no space and no background.
 */
package org.melvorix.feed.popularclassic.champs

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * Draws one rounded background behind each group (a header and the items after it) and spaces the
 * rows: the header's spaces, the items' spaces, and [groupSpace] between groups.
 */
class PopularClassicBackgroundDecoration(
    backgroundColor: Int,
    private val cornerRadius: Float,
    private val headerTopSpace: Int,
    private val headerBottomSpace: Int,
    private val itemTopSpace: Int,
    private val itemBottomSpace: Int,
    private val groupSpace: Int,
    private val headerPredicate: (AdapterItem) -> Boolean,
    private val itemPredicate: (AdapterItem) -> Boolean,
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }
    /**
     * Positions outside this list are skipped by both methods.
     */
    private var items: List<AdapterItem> = emptyList()

    fun updateItems(newItems: List<AdapterItem>) {
        items = newItems
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val item = items.getOrNull(position) ?: return
        when {
            headerPredicate(item) -> {
                // The first header gets no group space. Example: with headerTopSpace 8 and
                // groupSpace 16, the top is 8 at position 0 and 24 at any later header.
                outRect.top = headerTopSpace + if (position > 0) groupSpace else 0
                outRect.bottom = headerBottomSpace
            }
            itemPredicate(item) -> {
                outRect.top = itemTopSpace
                outRect.bottom = itemBottomSpace
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var group: RectF? = null
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val item = items.getOrNull(parent.getChildAdapterPosition(child)) ?: continue
            // Widens the child by the spaces its offsets reserved, so the card covers them.
            // groupSpace is left out, which keeps the gap between cards unpainted.
            val top = child.top - if (headerPredicate(item)) headerTopSpace else itemTopSpace
            val bottom = child.bottom + if (headerPredicate(item)) headerBottomSpace else itemBottomSpace
            if (headerPredicate(item)) {
                // A new header closes the open group: that group is drawn, and a new rectangle
                // starts at the header, spanning the padded width.
                group?.let { canvas.drawRoundRect(it, cornerRadius, cornerRadius, paint) }
                group = RectF(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), bottom.toFloat())
            } else if (itemPredicate(item)) {
                // An item starts a rectangle when no header has opened one, as when its header has
                // scrolled off the top. Otherwise it stretches the open rectangle down to its own
                // bottom.
                group = (group ?: RectF(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), bottom.toFloat()))
                    .apply { this.bottom = bottom.toFloat() }
            }
        }
        group?.let { canvas.drawRoundRect(it, cornerRadius, cornerRadius, paint) }
    }
}
