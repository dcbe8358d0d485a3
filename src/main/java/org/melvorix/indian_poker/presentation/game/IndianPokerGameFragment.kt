package org.melvorix.indian_poker.presentation.game

import org.melvorix.core.presentation.choice.CardFaces
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/**
 * Indian Poker: the server deals the player three cards; a pair, a straight or three of a kind pays.
 */
class IndianPokerGameFragment : ChoiceGameFragment() {

    override val game = "IndianPoker"

    override val options = CardFaces.all

    override val pick = false
}
