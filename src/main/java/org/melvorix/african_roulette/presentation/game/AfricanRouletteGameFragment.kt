package org.melvorix.african_roulette.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The wheel has six sectors; the player backs one and the ball picks the winner. */
class AfricanRouletteGameFragment : ChoiceGameFragment() {

    override val game = "AfricanRoulette"

    override val options = listOf(
        R.string.african_roulette_lion,
        R.string.african_roulette_elephant,
        R.string.african_roulette_giraffe,
        R.string.african_roulette_zebra,
        R.string.african_roulette_rhino,
        R.string.african_roulette_leopard
    )

    companion object {
        fun newInstance() = AfricanRouletteGameFragment()
    }
}
