/*
 * Draws total equally sized dots in a row, spaced by a gap. The first win dots use the theme's
 * static green and the rest a secondary colour. setTotalAndWinCounts clamps the counts and asks
 * for a new measure and draw, since the width depends on the total.
 */
package org.melvorix.uikit.components.victoryindiacator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import org.melvorix.uikit.utils.getThemeColor
import uikit.AttrRes
import uikit.DimenRes

/**
 * A row of dots, one per game of a series; the games won are filled.
 */
class VictoryIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val dotSize = resources.getDimensionPixelSize(DimenRes.size_4)
    private val gap = resources.getDimensionPixelSize(DimenRes.space_2)
    private val winPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getThemeColor(AttrRes.uikitStaticGreen) }
    private val restPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getThemeColor(AttrRes.uikitSecondary20) }
    private var total = 0
    private var win = 0

    fun setTotalAndWinCounts(total: Int, win: Int) {
        this.total = total.coerceAtLeast(0)
        // win is kept within 0..total, so it never fills more dots than exist.
        this.win = win.coerceIn(0, this.total)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: 3 dots of 8 px with a 4 px gap need 3*8 + 2*4 = 32 px. The height is one dot.
        val width = if (total == 0) 0 else total * dotSize + (total - 1) * gap
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(dotSize, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val radius = dotSize / 2f
        repeat(total) { index ->
            val x = index * (dotSize + gap) + radius
            canvas.drawCircle(x, height / 2f, radius, if (index < win) winPaint else restPaint)
        }
    }
}
