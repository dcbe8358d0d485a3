package org.melvorix.royal_hilo.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The reel stops on a card; the player called it higher or lower than the last one. */
class RoyalHiLoGameFragment : ChoiceGameFragment() {

    override val game = "RoyalHiLo"

    override val options = listOf(R.string.royal_hilo_higher, R.string.royal_hilo_lower)
}
