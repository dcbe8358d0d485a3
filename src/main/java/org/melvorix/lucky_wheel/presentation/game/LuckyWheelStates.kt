package org.melvorix.lucky_wheel.presentation.game

import org.melvorix.core.domain.StatusBetEnum

/** Where the wheel stands: at rest on [sector], or turning to it. */
data class WheelState(val sector: Int, val spinning: Boolean)

/** The paid spin: on once a bet of [betSum] is set. */
data class SpinButtonState(val enabled: Boolean, val betSum: Double)

/** Plays all [count] free spins the player holds. */
data class SpinAllButtonState(val enabled: Boolean, val count: Int)

/** The daily free spin: waiting, or ready in the prize list. */
sealed interface TimerState {
    data object Ready : TimerState
    data class Waiting(val secondsLeft: Long) : TimerState
}

/** The last spin's outcome: the [sectors] it stopped on and what they paid. */
sealed interface GameResultState {
    data object Hidden : GameResultState
    data class Shown(val sectors: List<Int>, val winSum: Double, val status: StatusBetEnum, val freeSpinsWon: Int) : GameResultState
}
