package org.melvorix.five_dice_poker.presentation.game

import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.DiceFaces

/** Five dice each, the player's first: the better poker combination (five alike, four alike, full house, straight, three alike, two pairs, a pair) wins. */
class FiveDicePokerGameFragment : ChoiceGameFragment() {

    override val game = "FiveDicePoker"

    override val options = DiceFaces.all

    override val pick = false
}
