package org.melvorix.card_odds.presentation.game

import org.melvorix.core.presentation.choice.CardFaces
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/**
 * Card odds: the player names a suit, the server draws a card from the deck; the right suit pays.
 */
class CardOddsGameFragment : ChoiceGameFragment() {

    override val game = "CardOdds"

    override val options = CardFaces.suits

    override val faces = CardFaces.all
}
