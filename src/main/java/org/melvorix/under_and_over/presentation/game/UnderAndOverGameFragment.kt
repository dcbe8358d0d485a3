package org.melvorix.under_and_over.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/**
 * Under and Over 7: the player bets on the sum of two dice being under seven, seven or over seven; the server rolls.
 */
class UnderAndOverGameFragment : ChoiceGameFragment() {

    override val game = "UnderAndOver7"

    override val options = listOf(R.string.under_and_over_under, R.string.under_and_over_seven, R.string.under_and_over_over)
}
