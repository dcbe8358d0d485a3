package org.melvorix.bonus_christmas.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** Three gifts under the tree, the prize in one: the player opens one. */
class BonusChristmasGameFragment : ChoiceGameFragment() {

    override val game = "BonusChristmas"

    override val options = listOf(R.string.new_year_first, R.string.new_year_second, R.string.new_year_third)
}
