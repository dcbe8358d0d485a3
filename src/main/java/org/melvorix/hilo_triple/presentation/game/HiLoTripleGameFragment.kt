package org.melvorix.hilo_triple.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A card lies open; the player calls the next one higher, the same or lower. */
class HiLoTripleGameFragment : ChoiceGameFragment() {

    override val game = "HiLoTriple"

    override val options = listOf(R.string.hilo_triple_higher, R.string.hilo_triple_same, R.string.hilo_triple_lower)
}
