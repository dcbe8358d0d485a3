package org.melvorix.more_less.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The player guesses whether the hidden card is more or less; a right guess pays twice the stake. */
class MoreLessGameFragment : ChoiceGameFragment() {

    override val game = "MoreLess"

    override val options = listOf(R.string.more_less_more, R.string.more_less_less)
}
