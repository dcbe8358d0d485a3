package org.melvorix.spin_and_win.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A wheel of six colours: the player bets on one, the wheel's stop on it pays. */
class SpinAndWinGameFragment : ChoiceGameFragment() {

    override val game = "SpinAndWin"

    override val options = listOf(
        R.string.spin_and_win_red,
        R.string.spin_and_win_blue,
        R.string.spin_and_win_green,
        R.string.spin_and_win_yellow,
        R.string.spin_and_win_purple,
        R.string.spin_and_win_orange
    )
}
