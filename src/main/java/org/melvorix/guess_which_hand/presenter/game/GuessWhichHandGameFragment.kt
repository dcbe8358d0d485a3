package org.melvorix.guess_which_hand.presenter.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The coin is hidden in one hand; the player guesses which. */
class GuessWhichHandGameFragment : ChoiceGameFragment() {

    override val game = "GuessWhichHand"

    override val options = listOf(R.string.guess_which_hand_left, R.string.guess_which_hand_right)
}
