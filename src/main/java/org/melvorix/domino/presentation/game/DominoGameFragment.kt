package org.melvorix.domino.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.DiceFaces

/** A tile each from a double-six set, the player's first: the tile with more pips wins. */
class DominoGameFragment : ChoiceGameFragment() {

    override val game = "Domino"

    override val options = listOf(R.string.dice_blank) + DiceFaces.all

    override val pick = false
}
