package com.melvorix.onexcore.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Numbers as the lists show them: at most two decimals, no trailing zeros (2.50 → "2.5"). */
object NumberFormatter {
    fun format(value: Double): String =
        BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}

/** The number a server string holds ("12,5" and "12.5" alike); 0.0 when it holds none. */
fun String.toDoubleValue(): Double = replace(',', '.').toDoubleOrNull() ?: 0.0
