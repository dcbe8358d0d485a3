package org.melvorix.battle_city.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** The enemy tank hides behind one of three walls; the player fires at one. */
class BattleCityGameFragment : ChoiceGameFragment() {

    override val game = "BattleCity"

    override val options = listOf(R.string.battle_city_first, R.string.battle_city_second, R.string.battle_city_third)
}
