package org.melvorix.chests.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The treasure lies in one of three chests; the player opens one. */
class ChestsGameFragment : ChoiceGameFragment() {

    override val game = "Chests"

    override val options = listOf(R.string.chests_first, R.string.chests_second, R.string.chests_third)
}
