/*
 * Turns the fragment's handleWheelState into a suspending WheelState callback, letting a collector
 * deliver each wheel state directly.
 */
package org.melvorix.lucky_wheel.presentation.game

import org.melvorix.lucky_wheel.presentation.game.WheelState

internal class HandleWheelStateRef(private val receiver: LuckyWheelGameFragment) : suspend (WheelState) -> Unit {
    override suspend fun invoke(x: WheelState) {
        receiver.handleWheelState(x)
    }
}
