package org.melvorix.client1.makebet.presentation

/** How the coefficient of a bet changed before it was placed. */
enum class BetChangeType {
    NONE,
    CHANGE_UP,
    CHANGE_DOWN,
    BLOCKED,
}
