package com.melvorix.three_row_slots.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A three-row slot machine: each bet spins three reels; the middle line pays. */
class ThreeRowSlotsGameFragment : ChoiceGameFragment() {

    override val game = "ThreeRowSlots"

    override val pick = false

    override val options = listOf(
        R.string.three_row_slots_seven,
        R.string.three_row_slots_bar,
        R.string.three_row_slots_bell,
        R.string.three_row_slots_star,
        R.string.three_row_slots_crown
    )
}
