package org.melvorix.rock_paper_scissors.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** Rock beats scissors, scissors beat paper, paper beats rock; the server draws its hand. */
class RockPaperScissorsFragment : ChoiceGameFragment() {

    override val game = "RockPaperScissors"

    override val options = listOf(
        R.string.rock_paper_scissors_rock,
        R.string.rock_paper_scissors_paper,
        R.string.rock_paper_scissors_scissors
    )

    companion object {
        fun newInstance(): RockPaperScissorsFragment = RockPaperScissorsFragment()
    }
}
