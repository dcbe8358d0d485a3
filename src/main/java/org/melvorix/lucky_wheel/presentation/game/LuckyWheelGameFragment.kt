package org.melvorix.lucky_wheel.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A wheel of four sectors: each bet spins it; the sector it stops on pays its multiple of the stake. */
class LuckyWheelGameFragment : ChoiceGameFragment() {

    override val game = "LuckyWheel"

    override val pick = false

    override val options = listOf(
        R.string.lucky_wheel_empty,
        R.string.lucky_wheel_x1,
        R.string.lucky_wheel_x2,
        R.string.lucky_wheel_x3
    )
}
