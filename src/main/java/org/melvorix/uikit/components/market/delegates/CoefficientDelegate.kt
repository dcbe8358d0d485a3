/*
 * Draws two texts on one baseline: the coefficient right-aligned against the end padding, and the
 * description from the start padding, shortened to the room left. Attributes are read once at
 * construction; afterwards the host forwards drawable-state changes, and the setters store text
 * and invalidate. The coefficient colour is chosen first by the CoefficientState set through
 * setState, then by the view's drawable state.
 */
package org.melvorix.uikit.components.market.delegates

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import il4.ComponentDelegate
import org.melvorix.uikit.components.market.base.CoefficientState
import org.melvorix.uikit.utils.getColorStateList
import uikit.StyleableRes

/**
 * The market's description (at the start) and coefficient (at the end); the coefficient takes the
 * colour of its state (higher, lower, unchanged).
 */
class CoefficientDelegate(
    private val view: View,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : ComponentDelegate {

    private val descriptionPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private val coefficientPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private var descriptionColor: ColorStateList? = null
    /**
     * Holds only the states whose colour attribute was present; a missing state falls back to
     * DEFAULT in onStateChanged.
     */
    private var coefficientColors = mutableMapOf<CoefficientState, ColorStateList?>()
    private var description: CharSequence = ""
    private var coefficient: CharSequence = ""
    private var state = CoefficientState.DEFAULT

    init {
        view.context.obtainStyledAttributes(attrs, StyleableRes.Market, defStyleAttr, 0).apply {
            applyAttributes(this)
            recycle()
        }
    }

    override fun applyAttributes(typedArray: TypedArray) {
        val context = view.context
        // One size serves both paints, so the single baseline computed in draw fits both texts.
        val size = typedArray.getDimension(StyleableRes.Market_android_textSize, descriptionPaint.textSize)
        descriptionPaint.textSize = size
        coefficientPaint.textSize = size
        typedArray.getColorStateList(context, StyleableRes.Market_descriptionTextColor)?.let { descriptionColor = it }
        mapOf(
            CoefficientState.DEFAULT to StyleableRes.Market_coefficientTextColor,
            CoefficientState.HIGHER to StyleableRes.Market_coefficientHigherTextColor,
            CoefficientState.LOWER to StyleableRes.Market_coefficientLowerTextColor,
        ).forEach { (state, index) -> typedArray.getColorStateList(context, index)?.let { coefficientColors[state] = it } }
        onStateChanged(view.drawableState)
    }

    fun getCoefficient(): String = coefficient.toString()

    fun setCoefficient(coefficient: String) = setCoefficientText(coefficient)

    fun setCoefficientText(coefficient: CharSequence?) {
        // Null is stored as an empty string, so draw and the getters never see null.
        this.coefficient = coefficient ?: ""
        view.invalidate()
    }

    fun getDescription(): String = description.toString()

    fun setDescription(description: String) = setDescriptionText(description)

    fun setDescriptionText(description: CharSequence?) {
        this.description = description ?: ""
        view.invalidate()
    }

    fun getState(): CoefficientState = state

    fun setState(state: CoefficientState) {
        this.state = state
        // Recomputes the paints for the new state at once, using the view's current drawable
        // state.
        onStateChanged(view.drawableState)
    }

    override fun onStateChanged(state: IntArray) {
        descriptionPaint.color = descriptionColor?.getColorForState(state, descriptionColor?.defaultColor ?: 0) ?: 0
        val coefficientColor = coefficientColors[this.state] ?: coefficientColors[CoefficientState.DEFAULT]
        // Example: state HIGHER with no higher colour set uses the DEFAULT list; with neither set,
        // the colour is 0 and the coefficient is transparent.
        coefficientPaint.color = coefficientColor?.getColorForState(state, coefficientColor.defaultColor) ?: 0
    }

    override fun draw(canvas: Canvas) {
        val baseline = view.height / 2f - (descriptionPaint.descent() + descriptionPaint.ascent()) / 2f
        val coefficientWidth = coefficientPaint.measureText(coefficient, 0, coefficient.length)
        val end = view.width - view.paddingEnd
        canvas.drawText(coefficient, 0, coefficient.length, end - coefficientWidth, baseline, coefficientPaint)
        // The description is cut short before it reaches the coefficient.
        val room = (end - coefficientWidth - view.paddingStart).coerceAtLeast(0f)
        // Example: width 300, paddings of 16 and a coefficient 40 px wide give end 284, the
        // coefficient at x 244 and 228 px for the description; the room is clamped so it never
        // goes negative.
        val shown = TextUtils.ellipsize(description, descriptionPaint, room, TextUtils.TruncateAt.END)
        canvas.drawText(shown, 0, shown.length, view.paddingStart.toFloat(), baseline, descriptionPaint)
    }
}
