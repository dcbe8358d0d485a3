package org.melvorix.one_row_slots.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A one-row slot machine: each bet spins three reels. */
class OneRowSlotsGameFragment : ChoiceGameFragment() {

    override val game = "OneRowSlots"

    override val pick = false

    override val options = listOf(
        R.string.one_row_slots_diamond,
        R.string.one_row_slots_ruby,
        R.string.one_row_slots_emerald,
        R.string.one_row_slots_gold,
        R.string.one_row_slots_crown
    )
}
