package com.melvorix.onexcore.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** [MoneyFormatter] under the names the bet-sum screens call. */
object ValueFormatter {
    /** Rounded to cents. */
    fun roundValue(value: Double): Double = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toDouble()

    fun formatByType(value: Double, type: ValueType): String = MoneyFormatter.format(value, type)

    fun formatWithCurrency(value: Double, currency: String, type: ValueType): String = MoneyFormatter.format(value, currency, type)

    /** A quick-sum label: the number without trailing zeros. */
    fun formatNumber(value: Double): String = MoneyFormatter.format(value, ValueType.LIMIT)
}
