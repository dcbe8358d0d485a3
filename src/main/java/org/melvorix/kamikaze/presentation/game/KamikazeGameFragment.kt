package org.melvorix.kamikaze.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A field of four cells, a bomb under one: the player opens one; a safe cell pays, the bomb loses. */
class KamikazeGameFragment : ChoiceGameFragment() {

    override val game = "Kamikaze"

    override val options = listOf(R.string.kamikaze_first, R.string.kamikaze_second, R.string.kamikaze_third, R.string.kamikaze_fourth)
}
