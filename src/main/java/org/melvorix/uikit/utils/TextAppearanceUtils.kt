package org.melvorix.uikit.utils

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Text appearance styles (TextStyle_*) applied to views and paints.
 */
object TextAppearanceUtils {

    fun applyTextAppearance(textView: TextView, style: Int) {
        TextViewCompat.setTextAppearance(textView, style)
    }

    fun applyTextStyle(textView: TextView, style: Int) = applyTextAppearance(textView, style)

    fun setTextStyle(textView: TextView, style: Int) = applyTextAppearance(textView, style)

    /**
     * Size, colour and typeface of a text style, for text drawn on a canvas.
     */
    fun loadTextAppearance(paint: TextPaint, context: Context, style: Int) {
        // obtainStyledAttributes needs the attrs in ascending id order.
        val attrs = intArrayOf(
            android.R.attr.textSize,
            android.R.attr.textStyle,
            android.R.attr.textColor,
            android.R.attr.fontFamily,
        )
        context.obtainStyledAttributes(style, attrs).apply {
            if (hasValue(0)) paint.textSize = getDimension(0, paint.textSize)
            getColorStateList(2)?.let { paint.color = it.defaultColor }
            paint.typeface = Typeface.create(getString(3), getInt(1, Typeface.NORMAL))
            recycle()
        }
    }
}

fun TextView.setTextAppearanceCompat(style: Int) = TextViewCompat.setTextAppearance(this, style)

/**
 * Text that shrinks or grows to fit the view, between two text size dimensions.
 */
fun TextView.applyTextAppearance(fontMinRes: Int, fontMaxRes: Int) = TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
    this,
    resources.getDimensionPixelSize(fontMinRes),
    resources.getDimensionPixelSize(fontMaxRes),
    1,
    android.util.TypedValue.COMPLEX_UNIT_PX,
)
