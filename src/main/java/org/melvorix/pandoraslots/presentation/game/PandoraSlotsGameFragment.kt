package org.melvorix.pandoraslots.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** Pandora's line slot: each bet spins three reels. */
class PandoraSlotsGameFragment : ChoiceGameFragment() {

    override val game = "PandoraSlots"

    override val pick = false

    override val options = listOf(
        R.string.pandora_slots_box,
        R.string.pandora_slots_key,
        R.string.pandora_slots_coin,
        R.string.pandora_slots_jewel,
        R.string.pandora_slots_mirror
    )

    companion object {
        fun createFragment(): PandoraSlotsGameFragment = PandoraSlotsGameFragment()
    }
}
