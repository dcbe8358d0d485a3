package org.melvorix.mazzetti.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The dealer lays out three small decks and turns their top cards; the player backs one, the highest card wins. */
class MazzettiGameFragment : ChoiceGameFragment() {

    override val game = "Mazzetti"

    override val options = listOf(R.string.mazzetti_first, R.string.mazzetti_second, R.string.mazzetti_third)
}
