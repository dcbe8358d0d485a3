package org.melvorix.yahtzee.presentation.game

import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.DiceFaces

/** Five dice: five alike (yahtzee), four alike, a large straight, a full house or three alike pay. */
class YahtzeeGameFragment : ChoiceGameFragment() {

    override val game = "Yahtzee"

    override val options = DiceFaces.all

    override val pick = false
}
