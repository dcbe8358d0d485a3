package org.melvorix.lucky_slot.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A slot line of five cells; alike symbols pay. */
class LuckySlotGameFragment : ChoiceGameFragment() {

    override val game = "LuckySlot"

    override val pick = false

    override val options = listOf(
        R.string.lucky_slot_cherry,
        R.string.lucky_slot_bell,
        R.string.lucky_slot_seven,
        R.string.lucky_slot_bar
    )
}
