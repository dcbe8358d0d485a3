/*
 * Wraps handleSpinAllButtonState of LuckyWheelGameFragment as a suspending SpinAllButtonState
 * callback; each invocation forwards its argument to the fragment without altering it.
 */
package org.melvorix.lucky_wheel.presentation.game

import org.melvorix.lucky_wheel.presentation.game.SpinAllButtonState

internal class HandleSpinAllButtonStateRef(private val receiver: LuckyWheelGameFragment) :
    suspend (SpinAllButtonState) -> Unit {
    override suspend fun invoke(x: SpinAllButtonState) {
        receiver.handleSpinAllButtonState(x)
    }
}
