package org.melvorix.i_do_not_believe.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The dealer makes a claim; the player believes it or not, and the server tells whether it was true. */
class IDoNotBelieveGameFragment : ChoiceGameFragment() {

    override val game = "IDoNotBelieve"

    override val options = listOf(R.string.believe, R.string.not_believe)
}
