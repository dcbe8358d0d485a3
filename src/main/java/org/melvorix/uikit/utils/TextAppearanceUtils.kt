package org.melvorix.uikit.utils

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
}
