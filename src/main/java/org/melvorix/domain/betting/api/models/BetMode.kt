package org.melvorix.domain.betting.api.models

/** How a bet was placed: plain stake, by promo code, or as an auto bet at a wanted coefficient. */
enum class BetMode {
    SIMPLE, PROMO, AUTO;

    companion object {
        fun fromName(name: String): BetMode = entries.firstOrNull { it.name == name } ?: SIMPLE
    }
}
