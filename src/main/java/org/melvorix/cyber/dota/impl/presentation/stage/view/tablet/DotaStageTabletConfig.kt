/*
 * Turns dimension resources into pixel sizes that scale with the view's measured width for the
 * tablet Dota stage layout. Raw values are read once at construction, and setViewWidth stores a
 * ratio against a reference width that every scaled getter multiplies in on each read. Callers
 * must call setViewWidth before reading sizes in a measure pass, or they get values for the
 * previous width (the reference width at first). Derived heights mix scaled and unscaled values.
 */
package org.melvorix.cyber.dota.impl.presentation.stage.view.tablet

import android.content.Context
import android.text.TextPaint
import dl4.StyleRes
import fi4.DrawableUtils
import kotlin.math.roundToInt
import org.melvorix.uikit.utils.TextAppearanceUtils2
import xj.ColorRes
import xj.DimenRes

internal class DotaStageTabletConfig(private val context: Context) {

    /**
     * Width at which raw dimensions apply as-is (scale 1); it must resolve to a nonzero size or
     * scale becomes infinite or NaN.
     */
    private val referenceWidth = context.resources.getDimensionPixelSize(DimenRes.size_576)

    var currentWidth: Int = referenceWidth
        private set

    /**
     * Ratio of current width to referenceWidth, e.g. 864 px against a 576 px reference gives 1.5;
     * a width of 0 collapses every scaled size to 0.
     */
    private var scale: Float = 1f

    fun setViewWidth(width: Int) {
        currentWidth = width
        scale = width.toFloat() / referenceWidth
    }

    // Reference values at referenceWidth
    private val _space4 = context.resources.getDimensionPixelSize(DimenRes.space_4)
    private val _space8 = context.resources.getDimensionPixelSize(DimenRes.space_8)
    private val _size8 = context.resources.getDimensionPixelSize(DimenRes.size_8)
    private val _size12 = context.resources.getDimensionPixelSize(DimenRes.size_12)
    private val _size16 = context.resources.getDimensionPixelSize(DimenRes.size_16)
    private val _size24 = context.resources.getDimensionPixelSize(DimenRes.size_24)
    private val _size28 = context.resources.getDimensionPixelSize(DimenRes.size_28)
    private val _size42 = context.resources.getDimensionPixelSize(DimenRes.size_42)
    private val _size70 = context.resources.getDimensionPixelSize(DimenRes.size_70)
    private val _size192 = context.resources.getDimensionPixelSize(DimenRes.size_192)

    private val cornerRadius8 = context.resources.getDimension(DimenRes.corner_radius_8)
    private val cornerRadius16 = context.resources.getDimension(DimenRes.corner_radius_16)
    private val _space16 = context.resources.getDimensionPixelSize(DimenRes.space_16)
    private val _iconSize24 = context.resources.getDimensionPixelSize(DimenRes.size_24)
    private val _spacing10 = context.resources.getDimensionPixelSize(DimenRes.space_10)

    // Text sizes
    private val textSize10 = context.resources.getDimension(DimenRes.text_10)
    private val smallTextSize = context.resources.getDimension(DimenRes.text_10)
    private val textSize12 = context.resources.getDimension(DimenRes.text_12)
    private val textSize14 = context.resources.getDimension(DimenRes.text_14)

    /**
     * space4 and space8 stay unscaled, so gaps built from them keep a fixed size while everything
     * else scales.
     */
    val space4: Int get() = _space4
    val space8: Int get() = _space8
    /**
     * Rounded to the nearest pixel, e.g. a 42 px base at scale 1.5 gives 63.
     */
    val size8: Int get() = (_size8 * scale).roundToInt()
    val size12: Int get() = (_size12 * scale).roundToInt()
    val size16: Int get() = (_size16 * scale).roundToInt()
    val size24: Int get() = (_size24 * scale).roundToInt()
    val size28: Int get() = (_size28 * scale).roundToInt()
    val size42: Int get() = (_size42 * scale).roundToInt()
    val size70: Int get() = (_size70 * scale).roundToInt()
    val size192: Int get() = (_size192 * scale).roundToInt()

    val cornerRadius8Scaled: Float get() = cornerRadius8 * scale
    val cornerRadius16Scaled: Float get() = cornerRadius16 * scale
    val space16: Int get() = (_space16 * scale).roundToInt()
    val iconSize24: Int get() = (_iconSize24 * scale).roundToInt()
    val spacing10: Int get() = (_spacing10 * scale).roundToInt()

    // Scaled text sizes
    val textSize10Scaled: Float get() = textSize10 * scale
    val smallTextSizeScaled: Float get() = smallTextSize * scale
    val textSize12Scaled: Float get() = textSize12 * scale
    val textSize14Scaled: Float get() = textSize14 * scale

    // Derived values
    val totalSlotsHeight: Int get() = size42 * 5 + space16 * 4
    val contentHeight: Int get() = size192 + space8 * 2
    /**
     * Adds a size28 strip below the content plus one more space8; this is the extra height the
     * view adds in onMeasure.
     */
    val totalHeight: Int get() = contentHeight + size28 + space8
    /**
     * Half the height without the last space8; the split line between the two team blocks.
     */
    val centeredOffset: Int get() = (totalHeight - space8) / 2

    /**
     * Built on first access only and not thread-safe; its text size uses the scale current at that
     * moment, and later setViewWidth calls don't change it.
     */
    val textPaint: TextPaint by lazy(LazyThreadSafetyMode.NONE) {
        TextPaint().apply {
            isAntiAlias = true
            TextAppearanceUtils2.setTextStyle(this, context, StyleRes.TextStyle_Caption_Medium_M)
            color = DrawableUtils.getColor(context, ColorRes.white)
            this.textSize = textSize14Scaled
        }
    }
}
