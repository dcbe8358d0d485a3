package org.melvorix.card_war.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.CardFaces
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/**
 * Card War: the player bets that their card beats the dealer's, or on a draw; the server deals the two cards
 * (the player's first).
 */
class CardWarChoiceFragment : ChoiceGameFragment() {

    override val game = "CardWar"

    override val options = listOf(R.string.card_war_win, R.string.card_war_draw)

    override val faces = CardFaces.all
}
