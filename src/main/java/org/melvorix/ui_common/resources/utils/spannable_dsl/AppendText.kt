package org.melvorix.ui_common.resources.utils.spannable_dsl

/** Appends [text] coloured by a theme attribute [colorAttr] or a colour resource [colorRes], in [style] (Typeface style). */
fun SpannableContainer.appendText(text: CharSequence, colorAttr: Int? = null, colorRes: Int? = null, style: Int? = null) =
    spannableText(text, color = colorRes, colorAttr = colorAttr, fontStyle = style)
