package org.melvorix.lucky_card.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.CardFaces
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/**
 * Lucky Card: the player picks a colour or a kind of card (picture: jack to ace; number: two to ten), the server
 * turns one card.
 */
class LuckyCardChoiceFragment : ChoiceGameFragment() {

    override val game = "LuckyCard"

    override val options = listOf(R.string.lucky_card_red, R.string.lucky_card_black, R.string.lucky_card_picture, R.string.lucky_card_number)

    override val faces = CardFaces.all
}
