/*
 * Paints one rounded rectangle behind all visible rows together, so they read as a single card
 * rather than as a shape per row.
 */
package org.melvorix.password.impl.presentation.additional.redesign.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the rows on one card of [color] with [cornerRadius] corners, [marginHorizontal] in from the list's
 * sides and [marginVertical] above and below.
 */
class RoundedCornersItemDecoration(
    color: Int,
    private val cornerRadius: Float,
    private val marginHorizontal: Int,
    private val marginVertical: Int,
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no rows there is no card, and minOf and maxOf would throw on an empty range.
        if (parent.childCount == 0) return
        // The card runs from the highest child top to the lowest child bottom. It therefore
        // follows scrolling: rows at 40..120 and 120..200 with marginVertical 8 give a card from
        // 32 to 208.
        val top = (0 until parent.childCount).minOf { parent.getChildAt(it).top }
        val bottom = (0 until parent.childCount).maxOf { parent.getChildAt(it).bottom }
        val card = RectF(
            (parent.paddingLeft + marginHorizontal).toFloat(),
            (top - marginVertical).toFloat(),
            (parent.width - parent.paddingRight - marginHorizontal).toFloat(),
            (bottom + marginVertical).toFloat(),
        )
        // onDraw runs before the children draw, so the card lies beneath the rows.
        canvas.drawRoundRect(card, cornerRadius, cornerRadius, paint)
    }
}
