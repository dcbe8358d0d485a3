/*
 * Draws a wheel of equal pie sectors in a centred square, each labelled by its name, with sector 0
 * centred at the top and the rest following clockwise. stopAt turns the whole view rather than
 * redrawing it, so the chosen sector comes to the top, with two extra turns when animated. Setting
 * the names triggers a redraw.
 */
package org.melvorix.lucky_wheel.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The wheel: its sectors in turn, named by [sectors]; the sector it stands on is at the top. */
class LuckyWheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Both paints and the oval are created once and reused on every draw.
     */
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        // Scaled by screen density, so the labels are 14 density-independent pixels high.
        textSize = 14 * resources.displayMetrics.density
    }
    private val oval = RectF()

    var sectors: List<String> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    /** The sector at the top, turned to with an animation when [animate]. */
    fun stopAt(sector: Int, animate: Boolean) {
        // For example, 8 sectors and sector 3 give -135°, which turns sector 3 back to the top;
        // coerceAtLeast keeps an empty list from dividing by zero.
        val angle = -sector * 360f / sectors.size.coerceAtLeast(1)
        // Stops any turn still running, so a new stop starts from the current rotation.
        animate().cancel()
        // Animates to 720° past the target, two extra full turns, and then sets the exact angle,
        // which looks the same but keeps rotation small between spins.
        if (animate) animate().rotation(angle - 720f).setDuration(SPIN_MILLIS).withEndAction { rotation = angle }.start()
        else rotation = angle
    }

    override fun onDraw(canvas: Canvas) {
        if (sectors.isEmpty()) return
        // Uses the smaller side, so the wheel stays round and centred in a non-square view.
        val size = minOf(width, height).toFloat()
        oval.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        val sweep = 360f / sectors.size
        sectors.forEachIndexed { index, name ->
            fill.color = COLORS[index % COLORS.size]
            // Canvas angles start at three o'clock and run clockwise, so -90 minus half a sweep
            // centres sector 0 at the top.
            canvas.drawArc(oval, -90 - sweep / 2 + index * sweep, sweep, true, fill)
            canvas.save()
            // Rotating around the centre puts each label upright in its own sector, and the save
            // and restore undo the rotation for the next sector.
            canvas.rotate(index * sweep, oval.centerX(), oval.centerY())
            // Drawn one sixth of the size below the top edge, which is a third of the radius in
            // from the rim.
            canvas.drawText(name, oval.centerX(), oval.top + size / 6, text)
            canvas.restore()
        }
    }

    private companion object {
        const val SPIN_MILLIS = 1500L
        val COLORS = intArrayOf(0xFF8E24AA.toInt(), 0xFF1E88E5.toInt(), 0xFF43A047.toInt(), 0xFFFB8C00.toInt())
    }
}
