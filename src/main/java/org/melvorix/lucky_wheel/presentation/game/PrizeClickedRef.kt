/*
 * Adapts the view model's onPrizeClicked into a plain non-suspending callback that forwards each
 * clicked PrizeListItem.Prize.
 */
package org.melvorix.lucky_wheel.presentation.game

import org.melvorix.lucky_wheel.presentation.game.prizes.PrizeListItem

internal class PrizeClickedRef(private val receiver: LuckyWheelGameViewModel) : (PrizeListItem.Prize) -> Unit {
    override fun invoke(x: PrizeListItem.Prize) {
        receiver.onPrizeClicked(x)
    }
}
