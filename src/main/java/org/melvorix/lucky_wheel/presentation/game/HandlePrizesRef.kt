/*
 * Presents the fragment's handlePrizes as a suspending PrizesState callback, forwarding each
 * prizes state to the fragment without change.
 */
package org.melvorix.lucky_wheel.presentation.game

import org.melvorix.lucky_wheel.presentation.game.prizes.PrizesState

internal class HandlePrizesRef(private val receiver: LuckyWheelGameFragment) : suspend (PrizesState) -> Unit {
    override suspend fun invoke(x: PrizesState) {
        receiver.handlePrizes(x)
    }
}
