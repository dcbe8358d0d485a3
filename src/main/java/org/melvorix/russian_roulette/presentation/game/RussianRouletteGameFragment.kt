package org.melvorix.russian_roulette.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** One bullet in six chambers: the drum spins, and an empty chamber pays. */
class RussianRouletteGameFragment : ChoiceGameFragment() {

    override val game = "RussianRoulette"

    override val options = listOf(R.string.russian_roulette_bullet) + List(5) { R.string.russian_roulette_empty }

    override val pick = false
}
