package c01

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import xj.ColorRes

/** A rounded rectangle drawn by a custom [view] behind one of its parts. */
class BackgroundDelegate(view: View, colorRes: Int = ColorRes.dota_statistic_bg) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(view.context, colorRes) }
    private val bounds = RectF()
    private var cornerRadius = 0f

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
    }

    fun setPosition(left: Int, top: Int, right: Int, bottom: Int) = bounds.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

    fun setBounds(left: Int, top: Int, right: Int, bottom: Int) = setPosition(left, top, right, bottom)

    fun draw(canvas: Canvas) {
        // The radius is capped at half the height, so a large radius gives a pill.
        val radius = minOf(cornerRadius, bounds.height() / 2)
        canvas.drawRoundRect(bounds, radius, radius, paint)
    }
}
