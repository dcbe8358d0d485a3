/*
 * Closed set of commands for the bet info panel: replace its bets, toggle it, or change its sum
 * text.
 */
package org.melvorix.spin_and_win.presentation.game

import bets.BetItem

sealed class BetInfoAction {
    data class UpdateBetInfo(val betsList: List<BetItem>) : BetInfoAction()

    data class EnableBetInfo(val enable: Boolean) : BetInfoAction()

    /**
     * Every field has a default, so ChangeBetSumText() means a non-free zero sum with blank
     * currency.
     */
    data class ChangeBetSumText(
        val freeBet: Boolean = false,
        val sum: Double = 0.0,
        val currency: String = ""
    ) : BetInfoAction()
}
