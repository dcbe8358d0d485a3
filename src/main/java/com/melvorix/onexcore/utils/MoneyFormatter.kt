/*
 * Rounds a Double half-up to cents and writes it in plain notation.
 */
package com.melvorix.onexcore.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Writes money amounts, optionally followed by a currency symbol. */
object MoneyFormatter {

    fun format(amount: Double, valueType: ValueType = ValueType.AMOUNT): String {
        val rounded = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP)
        return when (valueType) {
            ValueType.AMOUNT -> rounded.toPlainString()
            // 2.5 gives "2.50" as AMOUNT and "2.5" as LIMIT; for 10.0, toPlainString writes the
            // stripped value as "10", not "1E+1".
            ValueType.LIMIT -> rounded.stripTrailingZeros().toPlainString()
        }
    }

    /**
     * trim removes the space when the symbol is empty.
     */
    fun format(value: Double, currencySymbol: String, type: ValueType = ValueType.AMOUNT): String =
        "${format(value, type)} $currencySymbol".trim()
}
