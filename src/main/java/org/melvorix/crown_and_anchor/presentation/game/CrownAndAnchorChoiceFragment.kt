package org.melvorix.crown_and_anchor.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** Three dice of six symbols: the player's symbol pays once for each die that shows it, with the stake back. */
class CrownAndAnchorChoiceFragment : ChoiceGameFragment() {

    override val game = "CrownAndAnchor"

    override val options = listOf(
        R.string.crown_and_anchor_crown, R.string.crown_and_anchor_anchor, R.string.crown_and_anchor_hearts,
        R.string.crown_and_anchor_diamonds, R.string.crown_and_anchor_clubs, R.string.crown_and_anchor_spades
    )
}
