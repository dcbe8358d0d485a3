package org.melvorix.hot_dice.presentation.game

import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.DiceFaces

/** Three dice: three alike, three in a row or a pair pay. */
class HotDiceChoiceFragment : ChoiceGameFragment() {

    override val game = "HotDice"

    override val options = DiceFaces.all

    override val pick = false
}
