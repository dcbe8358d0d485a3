package org.melvorix.bura.presentation.game

import org.melvorix.core.presentation.choice.CardFaces
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/**
 * Bura against the bot: the server deals three cards each from a 36-card deck (the player's first, then the
 * bot's); the hand with more card points (ace 11, ten 10, king 4, queen 3, jack 2) wins.
 */
class BuraGameFragment : ChoiceGameFragment() {

    override val game = "Bura"

    override val options = CardFaces.all

    override val pick = false
}
