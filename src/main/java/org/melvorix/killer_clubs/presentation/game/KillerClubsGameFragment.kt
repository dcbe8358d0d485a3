package org.melvorix.killer_clubs.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The dealer turns a card: any suit but clubs pays, the clubs kill the stake. */
class KillerClubsGameFragment : ChoiceGameFragment() {

    override val game = "KillerClubs"

    override val options = listOf(R.string.killer_clubs_hearts, R.string.killer_clubs_diamonds, R.string.killer_clubs_spades, R.string.killer_clubs_clubs)

    override val pick = false
}
