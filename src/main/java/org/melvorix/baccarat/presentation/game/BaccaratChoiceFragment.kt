package org.melvorix.baccarat.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/**
 * Baccarat: the player bets on the player's hand, the banker's or a tie; the server deals the coup by the
 * baccarat drawing rules and names the winner.
 */
class BaccaratChoiceFragment : ChoiceGameFragment() {

    override val game = "Baccarat"

    override val options = listOf(R.string.baccarat_player, R.string.baccarat_banker, R.string.baccarat_tie)
}
