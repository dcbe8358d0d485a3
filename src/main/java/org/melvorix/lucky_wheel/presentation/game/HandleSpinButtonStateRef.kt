/*
 * Exposes the fragment's handleSpinButtonState as a suspending callback over SpinButtonState, so
 * each emitted state reaches the fragment unchanged.
 */
package org.melvorix.lucky_wheel.presentation.game

import org.melvorix.lucky_wheel.presentation.game.SpinButtonState

internal class HandleSpinButtonStateRef(private val receiver: LuckyWheelGameFragment) :
    suspend (SpinButtonState) -> Unit {
    override suspend fun invoke(x: SpinButtonState) {
        receiver.handleSpinButtonState(x)
    }
}
