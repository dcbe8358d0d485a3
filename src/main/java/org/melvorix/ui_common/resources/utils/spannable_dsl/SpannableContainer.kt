package org.melvorix.ui_common.resources.utils.spannable_dsl

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import ak.ColorCompat

/** Builds a styled text piece by piece; colours are resolved in [context]. */
class SpannableContainer(val context: Context) {
    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence, vararg spans: Any) {
        val start = builder.length
        builder.append(text)
        spans.forEach { builder.setSpan(it, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    fun build(): CharSequence = builder
}

/** Appends [text] coloured by a colour resource [color] or a theme attribute [colorAttr], in [fontStyle] (Typeface style). */
fun SpannableContainer.spannableText(text: CharSequence, color: Int? = null, colorAttr: Int? = null, fontStyle: Int? = null) {
    val colorValue = color?.let { ContextCompat.getColor(context, it) } ?: colorAttr?.let { ColorCompat.getAttrColor(context, it) }
    append(text, *listOfNotNull(colorValue?.let(::ForegroundColorSpan), fontStyle?.let(::StyleSpan)).toTypedArray())
}

/** The text [block] builds. */
fun spannableContainer(context: Context, block: (SpannableContainer) -> Unit): CharSequence =
    SpannableContainer(context).also(block).build()
