package com.melvorix.onexcore.utils

/** How an amount is written: AMOUNT always with two decimals, LIMIT without trailing zeros. */
enum class ValueType {
    AMOUNT,
    LIMIT
}
