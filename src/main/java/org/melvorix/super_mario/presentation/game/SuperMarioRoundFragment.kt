package org.melvorix.super_mario.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** Three boxes, the prize in one: the player hits one. */
class SuperMarioRoundFragment : ChoiceGameFragment() {

    override val game = "SuperMario"

    override val options = listOf(R.string.super_mario_first, R.string.super_mario_second, R.string.super_mario_third)
}
