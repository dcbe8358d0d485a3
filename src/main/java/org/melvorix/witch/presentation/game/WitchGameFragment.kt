package org.melvorix.witch.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The witch brews three potions and only one is lucky; the player drinks one. */
class WitchGameFragment : ChoiceGameFragment() {

    override val game = "Witch"

    override val options = listOf(R.string.witch_first, R.string.witch_second, R.string.witch_third)
}
