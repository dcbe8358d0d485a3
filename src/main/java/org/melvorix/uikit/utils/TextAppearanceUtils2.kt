package org.melvorix.uikit.utils

import android.content.Context
import android.text.TextPaint

/** Text styles applied to paints of text drawn on a canvas. */
object TextAppearanceUtils2 {
    fun setTextStyle(paint: TextPaint, context: Context, style: Int) = TextAppearanceUtils.loadTextAppearance(paint, context, style)
}
