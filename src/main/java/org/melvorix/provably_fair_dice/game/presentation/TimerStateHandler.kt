/*
 * Passes each timer state to the fragment's handleTimerState and awaits it, fitting the suspend
 * (T) -> Unit action shape.
 */
package org.melvorix.provably_fair_dice.game.presentation

internal class TimerStateHandler(private val fragment: ProvablyFairDiceGameFragment) :
        suspend (ProvablyFairDiceGameViewModel.TimerState) -> Unit {

    override suspend fun invoke(timerState: ProvablyFairDiceGameViewModel.TimerState) =
            fragment.handleTimerState(timerState)
}
