package org.melvorix.swamp_land.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A crocodile hides under one of three lily pads; the frog jumps onto one. */
class SwampLandGameFragment : ChoiceGameFragment() {

    override val game = "SwampLand"

    override val options = listOf(R.string.swamp_land_first, R.string.swamp_land_second, R.string.swamp_land_third)
}
