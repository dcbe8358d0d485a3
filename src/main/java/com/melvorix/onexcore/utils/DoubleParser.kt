package com.melvorix.onexcore.utils

/** Reads a typed amount ("12.5", "12,5", ".5"); text that is no number reads as 0. */
object DoubleParser {
    fun parse(text: String): Double = text.trim().replace(',', '.').toDoubleOrNull() ?: 0.0
}
