package org.melvorix.seabattle.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** Four squares of the enemy's sea, a ship in one: the player fires at one; a hit pays. */
class SeaBattleGameFragment : ChoiceGameFragment() {

    override val game = "SeaBattle"

    override val options = listOf(R.string.sea_battle_first, R.string.sea_battle_second, R.string.sea_battle_third, R.string.sea_battle_fourth)
}
