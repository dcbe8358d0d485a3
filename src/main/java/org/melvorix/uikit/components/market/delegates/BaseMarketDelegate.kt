/*
 * Fills the whole host view with a rounded rectangle whose colour follows the view's drawable
 * state through the marketBackground colour list, and can mark the market as blocked.
 */
package org.melvorix.uikit.components.market.delegates

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import il4.ComponentDelegate
import org.melvorix.uikit.utils.getColorStateList
import uikit.StyleableRes

/**
 * The market's rounded background; a blocked market is drawn faded and takes no clicks.
 */
class BaseMarketDelegate(
    private val view: View,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : ComponentDelegate {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var background: ColorStateList? = null
    private var cornerRadius = 0f
    private var blocked = false

    init {
        view.context.obtainStyledAttributes(attrs, StyleableRes.Market, defStyleAttr, 0).apply {
            applyAttributes(this)
            recycle()
        }
    }

    override fun applyAttributes(typedArray: TypedArray) {
        typedArray.getColorStateList(view.context, StyleableRes.Market_marketBackground)?.let { background = it }
        // The radius keeps its current value when the attribute is absent; it starts at 0, which
        // gives square corners.
        cornerRadius = typedArray.getDimension(StyleableRes.Market_marketCornerRadius, cornerRadius)
        onStateChanged(view.drawableState)
    }

    fun showBlock(show: Boolean) {
        blocked = show
        // Disabling the view changes its drawable state, so the host asks every delegate to
        // recolour; a disabled view also ignores clicks.
        view.isEnabled = !show
        view.alpha = if (show) BLOCKED_ALPHA else 1f
    }

    override fun onStateChanged(state: IntArray) {
        // Without a background list the paint colour is 0, fully transparent, so nothing visible
        // is drawn.
        paint.color = background?.getColorForState(state, background?.defaultColor ?: 0) ?: 0
    }

    override fun draw(canvas: Canvas) {
        rect.set(0f, 0f, view.width.toFloat(), view.height.toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    private companion object {
        const val BLOCKED_ALPHA = 0.5f
    }
}
