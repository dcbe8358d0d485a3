package org.melvorix.makebet.api.utils

/** What the stake field hints: nothing, or the stake limits. */
sealed interface HintState {
    object Empty : HintState

    data class Limits(val minBet: Double, val maxBet: Double) : HintState
}
