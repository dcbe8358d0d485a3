package org.melvorix.pharaohs_kingdom.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** Three cards of five kinds are laid on the table: three alike pay ten times the stake, two alike return it. */
class PharaohsKingdomRoundFragment : ChoiceGameFragment() {

    override val game = "PharaohsKingdom"

    override val options = listOf(R.string.pharaohs_kingdom_ankh, R.string.pharaohs_kingdom_scarab, R.string.pharaohs_kingdom_eye, R.string.pharaohs_kingdom_sphinx, R.string.pharaohs_kingdom_pharaoh)

    override val pick = false
}
