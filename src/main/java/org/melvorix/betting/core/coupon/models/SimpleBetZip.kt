package org.melvorix.betting.core.coupon.models

import java.io.Serializable

/** One outcome of an event to bet on: its market ([betId], [name]) and coefficient. */
data class SimpleBetZip(
    val gameId: Long,
    val betId: Long,
    val name: String,
    val coef: Double,
    val blocked: Boolean = false,
) : Serializable
