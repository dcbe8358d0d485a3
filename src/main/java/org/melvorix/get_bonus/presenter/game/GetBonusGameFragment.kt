package org.melvorix.get_bonus.presenter.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The bonus lies in one of four boxes; the player opens one. */
class GetBonusGameFragment : ChoiceGameFragment() {

    override val game = "GetBonus"

    override val options = listOf(
        R.string.get_bonus_first,
        R.string.get_bonus_second,
        R.string.get_bonus_third,
        R.string.get_bonus_fourth
    )
}
