package com.melvorix.onexuser.domain.balance.model

/** The part of the app a balance is chosen for. */
enum class BalanceType {
    MAIN_MENU,
    GAMES,
    CASINO,
    SWIPEX
}
