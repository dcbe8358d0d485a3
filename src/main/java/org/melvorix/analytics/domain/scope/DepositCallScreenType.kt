package org.melvorix.analytics.domain.scope

/** The screen a deposit was asked from. */
enum class DepositCallScreenType {
    CasinoPromo,
    CasinoTournaments,
}
