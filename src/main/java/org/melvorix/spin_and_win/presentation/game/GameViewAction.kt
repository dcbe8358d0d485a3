/*
 * Closed set of commands for the wheel game field: show or hide it, restore it from bets, or mark
 * and reset a bet type's button.
 */
package org.melvorix.spin_and_win.presentation.game

import bets.BetItem
import org.melvorix.spin_and_win.domain.model.SpinAndWinBetType

sealed class GameViewAction {
    data class ShowWheelGameField(val show: Boolean) : GameViewAction()
    data class RestoreGameField(val betsList: List<BetItem>) : GameViewAction()
    /**
     * betSum is nullable, so a button can be highlighted with no sum attached.
     */
    data class HighlightButton(val betType: SpinAndWinBetType, val betSum: Double?) : GameViewAction()
    data class ResetButton(val betType: SpinAndWinBetType) : GameViewAction()
}
