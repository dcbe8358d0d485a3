/*
 * Wraps the fragment's handleResultContinueButtonState as a suspending Boolean callback, so a
 * collector passes each value straight to it.
 */
package org.melvorix.lucky_wheel.presentation.game

internal class HandleResultContinueButtonStateRef(private val receiver: LuckyWheelGameFragment) :
    suspend (Boolean) -> Unit {
    override suspend fun invoke(x: Boolean) {
        receiver.handleResultContinueButtonState(x)
    }
}
