/*
 * Holds only flags and the Roshan width, and works out every shape from the view's current width
 * and height on each draw. Each setter except setRoshanWidth invalidates the view. One RectF and
 * one column Paint are reused for every shape, and the paint's alpha is changed only while a
 * column is drawn.
 */
package org.melvorix.cyber.dota.impl.presentation.stage.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import uikit.ColorRes
import uikit.DimenRes

/**
 * Draws the Dota stage's backgrounds under its children: the two side columns, a mark behind the
 * side holding the aegis or leading in net worth, and the strip behind Roshan's label.
 */
class DotaStageBackgroundDelegate(private val view: View) {

    private val columnPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(view.context, ColorRes.dota_statistic_bg) }
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(view.context, ColorRes.cyber_dota_bg) }
    private val mapSize = view.resources.getDimensionPixelSize(DimenRes.size_216)
    private val radius = view.resources.getDimension(DimenRes.corner_radius_16)
    /**
     * Reused for every shape so drawing allocates nothing.
     */
    private val rect = RectF()

    private var roshanWidth = 0
    private var aegisVisible = false
    private var aegisOnLeft = true
    private var netWorthVisible = false
    private var netWorthOnLeft = true
    private var tormentorsVisible = false
    private var roshanVisible = false

    /**
     * Does not invalidate; the width takes effect on the next draw.
     */
    fun setRoshanWidth(width: Int) {
        roshanWidth = width
    }

    fun setAegisVisible(visible: Boolean) {
        aegisVisible = visible
        view.invalidate()
    }

    fun setAegisOnLeft(onLeft: Boolean) {
        aegisOnLeft = onLeft
        view.invalidate()
    }

    fun setNetWorthVisible(visible: Boolean) {
        netWorthVisible = visible
        view.invalidate()
    }

    fun setNetWorthOnLeft(onLeft: Boolean) {
        netWorthOnLeft = onLeft
        view.invalidate()
    }

    fun setTormentorsVisible(visible: Boolean) {
        tormentorsVisible = visible
        view.invalidate()
    }

    fun setRoshanVisible(visible: Boolean) {
        roshanVisible = visible
        view.invalidate()
    }

    fun draw(canvas: Canvas) {
        // Each column takes half of the width left beside the centred map, and it is 0 when the
        // view is narrower than the map. For example, width 600 and mapSize 216 give columns 192
        // wide, with the right one starting at 408.
        val column = ((view.width - mapSize) / 2).coerceAtLeast(0).toFloat()
        val right = view.width - column
        column(canvas, 0f, column, tormentorsVisible)
        column(canvas, right, column, tormentorsVisible)
        // The aegis mark ends at three quarters of the map's height and the net worth mark at half
        // of it; each is MARK_HEIGHT px tall and as wide as a column.
        if (aegisVisible) mark(canvas, if (aegisOnLeft) 0f else right, column, mapSize * 3 / 4f)
        if (netWorthVisible) mark(canvas, if (netWorthOnLeft) 0f else right, column, mapSize / 2f)
        if (roshanVisible && roshanWidth > 0) {
            // Centred horizontally, from the map's bottom (mapSize) down to the view's bottom.
            rect.set((view.width - roshanWidth) / 2f, mapSize.toFloat(), (view.width + roshanWidth) / 2f, view.height.toFloat())
            canvas.drawRoundRect(rect, radius, radius, columnPaint)
        }
    }

    private fun column(canvas: Canvas, left: Float, width: Float, emphasised: Boolean) {
        rect.set(left, 0f, left + width, view.height.toFloat())
        // The alpha is restored afterwards, so the Roshan strip is drawn with the same paint at
        // full opacity.
        columnPaint.alpha = if (emphasised) FULL else FADED
        canvas.drawRoundRect(rect, radius, radius, columnPaint)
        columnPaint.alpha = FULL
    }

    private fun mark(canvas: Canvas, left: Float, width: Float, top: Float) {
        rect.set(left, top - MARK_HEIGHT, left + width, top)
        canvas.drawRect(rect, markPaint)
    }

    private companion object {
        const val FULL = 255
        const val FADED = 128
        const val MARK_HEIGHT = 4f
    }
}
