package org.melvorix.ui_common.resources.utils.spannable_dsl

import android.content.Context

/** A text with the style it is shown in: the colour of the theme attribute [colorAttr] (0 = as the view has it). */
data class SpannableModel(val text: String, val colorAttr: Int = 0) {

    fun toCharSequence(context: Context): CharSequence =
        spannableContainer(context) { it.spannableText(text, colorAttr = colorAttr.takeIf { attr -> attr != 0 }) }
}
