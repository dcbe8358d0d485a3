/*
 * Turns handleMainBonusesInfoButtonState of the fragment into a suspending Boolean callback that
 * passes each flag straight through.
 */
package org.melvorix.lucky_wheel.presentation.game

internal class HandleMainBonusesInfoButtonStateRef(private val receiver: LuckyWheelGameFragment) :
    suspend (Boolean) -> Unit {
    override suspend fun invoke(x: Boolean) {
        receiver.handleMainBonusesInfoButtonState(x)
    }
}
