/*
 * Adapts the fragment's handleTimerState into a suspending TimerState callback that forwards every
 * received timer state to that fragment.
 */
package org.melvorix.lucky_wheel.presentation.game

import org.melvorix.lucky_wheel.presentation.game.TimerState

internal class HandleTimerStateRef(private val receiver: LuckyWheelGameFragment) : suspend (TimerState) -> Unit {
    override suspend fun invoke(x: TimerState) {
        receiver.handleTimerState(x)
    }
}
