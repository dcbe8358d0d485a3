package org.melvorix.search.impl.presentation.events

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * Draws each sport's results (its head and the cards under it) on one rounded card of
 * [cardSideColor]. The first head gets [spaceLargeTopMostVertical] above it, every other head
 * [spaceSmallVertical]; on tablets the cards keep [spaceTabletHorizontal] from the sides.
 * The items must be the adapter's ([setItems]).
 */
class SearchEventsItemDecoration(
    cardSideColor: Int,
    private val cardRadius: Float,
    private val spaceSmallVertical: Int,
    private val spaceTabletHorizontal: Int,
    private val spaceLargeTopMostVertical: Int,
    private val isTablet: Boolean,
    private val isHeaderTopMostPredicate: (AdapterItem) -> Boolean,
    private val hasHeaderVisibilityMarginPredicate: (AdapterItem) -> Boolean,
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = cardSideColor }
    private var items: List<AdapterItem> = emptyList()

    fun setItems(items: List<AdapterItem>) {
        this.items = items
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val item = items.getOrNull(parent.getChildAdapterPosition(view)) ?: return
        if (isHeaderTopMostPredicate(item)) {
            outRect.top = if (items.indexOf(item) == 0) spaceLargeTopMostVertical else spaceSmallVertical
        }
        if (isTablet && (isHeaderTopMostPredicate(item) || hasHeaderVisibilityMarginPredicate(item))) {
            outRect.left = spaceTabletHorizontal
            outRect.right = spaceTabletHorizontal
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val cards = mutableMapOf<Int, RectF>()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position !in items.indices) continue
            // A card is the head at or before the position, with everything up to the next head.
            val head = (position downTo 0).firstOrNull { isHeaderTopMostPredicate(items[it]) } ?: continue
            val bounds = RectF(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat())
            cards[head] = cards[head]?.apply { union(bounds) } ?: bounds
        }
        cards.values.forEach { canvas.drawRoundRect(it, cardRadius, cardRadius, paint) }
    }
}
