/*
 * Converts dp counts to pixels by display density, dropping the fraction.
 */
package org.melvorix.uikit.utils

import android.content.Context
import android.util.TypedValue

/** This many dp in pixels. */
fun Int.dpToPx(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics).toInt()

/**
 * Same result as dpToPx.
 */
fun Int.dp(context: Context): Int = dpToPx(context)
