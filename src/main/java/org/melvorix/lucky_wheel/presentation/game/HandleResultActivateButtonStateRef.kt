/*
 * Wraps the fragment's handleResultActivateButtonState as a suspending Boolean callback,
 * forwarding every flag it receives unchanged.
 */
package org.melvorix.lucky_wheel.presentation.game

internal class HandleResultActivateButtonStateRef(private val receiver: LuckyWheelGameFragment) :
    suspend (Boolean) -> Unit {
    override suspend fun invoke(x: Boolean) {
        receiver.handleResultActivateButtonState(x)
    }
}
