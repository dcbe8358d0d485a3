package org.melvorix.nerves_of_steel.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A field of five cells, a bomb under one: the player opens one; a safe cell pays, the bomb loses the stake. */
class NervesOfSteelGameFragment : ChoiceGameFragment() {

    override val game = "NervesOfSteel"

    override val options = listOf(R.string.nerves_of_steel_first, R.string.nerves_of_steel_second, R.string.nerves_of_steel_third, R.string.nerves_of_steel_fourth, R.string.nerves_of_steel_fifth)
}
