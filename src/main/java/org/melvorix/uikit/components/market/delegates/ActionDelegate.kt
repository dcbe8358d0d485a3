/*
 * Reads the Market attributes once at construction; after that the host view forwards
 * drawable-state changes to onStateChanged and draw calls to draw. The tint colour is recomputed
 * on each state change and applied to both the icon and the text paint, and when both an icon and
 * a text are set, both are drawn over the same centre.
 */
package org.melvorix.uikit.components.market.delegates

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import il4.ComponentDelegate
import org.melvorix.uikit.utils.getColorStateList
import uikit.StyleableRes

/**
 * The market's action: an icon (a lock for a blocked market) or a text ("show more") drawn in
 * its centre, tinted with the description colour.
 */
class ActionDelegate(
    private val view: View,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : ComponentDelegate {

    private val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply { textAlign = android.graphics.Paint.Align.CENTER }
    private var icon: Drawable? = null
    private var text: CharSequence? = null
    private var tint: ColorStateList? = null

    init {
        view.context.obtainStyledAttributes(attrs, StyleableRes.Market, defStyleAttr, 0).apply {
            applyAttributes(this)
            recycle()
        }
    }

    override fun applyAttributes(typedArray: TypedArray) {
        // Only attributes that are present overwrite the fields, so a later call with a partial
        // TypedArray keeps earlier values; mutate keeps the tint off other users of the same
        // drawable.
        typedArray.getDrawable(StyleableRes.Market_marketActionIcon)?.let { icon = it.mutate() }
        typedArray.getText(StyleableRes.Market_marketActionText)?.let { text = it }
        textPaint.textSize = typedArray.getDimension(StyleableRes.Market_android_textSize, textPaint.textSize)
        typedArray.getColorStateList(view.context, StyleableRes.Market_descriptionTextColor)?.let { tint = it }
        onStateChanged(view.drawableState)
    }

    override fun onStateChanged(state: IntArray) {
        val color = tint?.getColorForState(state, tint?.defaultColor ?: 0) ?: return
        textPaint.color = color
        icon?.setTint(color)
    }

    override fun draw(canvas: Canvas) {
        icon?.let {
            // The icon keeps its intrinsic size and is centred: a 24 px icon in a 200 by 40 view
            // gets left 88 and top 8.
            val left = (view.width - it.intrinsicWidth) / 2
            val top = (view.height - it.intrinsicHeight) / 2
            it.setBounds(left, top, left + it.intrinsicWidth, top + it.intrinsicHeight)
            it.draw(canvas)
        }
        text?.let {
            // Centres the text vertically; ascent is negative, so for height 40, ascent -12 and
            // descent 4 the baseline is 20 - (-8)/2 = 24.
            val baseline = view.height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(it, 0, it.length, view.width / 2f, baseline, textPaint)
        }
    }
}
