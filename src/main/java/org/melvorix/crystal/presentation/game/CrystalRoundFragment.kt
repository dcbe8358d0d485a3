package org.melvorix.crystal.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A row of five crystals of four colours falls; the largest group of alike crystals pays. */
class CrystalRoundFragment : ChoiceGameFragment() {

    override val game = "Crystal"

    override val options = listOf(R.string.crystal_red, R.string.crystal_blue, R.string.crystal_green, R.string.crystal_yellow)

    override val pick = false
}
