package org.melvorix.domain.betting.api.models

/** How a bet is placed: at the current coefficients, when they reach a wanted one, or by promo code. */
enum class BetMode {
    SIMPLE,
    AUTO,
    PROMO,
}
