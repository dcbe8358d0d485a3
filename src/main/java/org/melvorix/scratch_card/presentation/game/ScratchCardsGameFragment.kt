package org.melvorix.scratch_card.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** Three scratch cards: the player scratches one; the prize under it pays. */
class ScratchCardsGameFragment : ChoiceGameFragment() {

    override val game = "ScratchCard"

    override val options = listOf(
        R.string.scratch_card_first,
        R.string.scratch_card_second,
        R.string.scratch_card_third
    )
}
