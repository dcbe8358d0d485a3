/*
 * Packages the fragment's handleGameResult as a suspending GameResultState callback, so a
 * collector can hand each game result straight to the fragment.
 */
package org.melvorix.lucky_wheel.presentation.game

import org.melvorix.lucky_wheel.presentation.game.GameResultState

internal class HandleGameResultRef(private val receiver: LuckyWheelGameFragment) :
    suspend (GameResultState) -> Unit {
    override suspend fun invoke(x: GameResultState) {
        receiver.handleGameResult(x)
    }
}
