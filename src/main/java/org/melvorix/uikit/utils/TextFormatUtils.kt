package org.melvorix.uikit.utils

/**
 * Text clean-up for one-line titles.
 */
object TextFormatUtils {

    /** Line breaks become spaces. */
    fun cutLineBreaks(text: String): String = text.replace(Regex("\\r?\\n"), " ")
}

/** The text as one line, for drawing on a canvas. */
fun CharSequence.sanitized(): String = TextFormatUtils.cutLineBreaks(toString())
