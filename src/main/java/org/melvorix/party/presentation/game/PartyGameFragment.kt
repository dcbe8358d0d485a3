package org.melvorix.party.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** Four closed cells, a present behind one: the player opens one. */
class PartyGameFragment : ChoiceGameFragment() {

    override val game = "Party"

    override val options = listOf(R.string.party_first, R.string.party_second, R.string.party_third, R.string.party_fourth)
}
