package org.melvorix.games_mania.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A die moves the chip over a board of six cells; the cell it lands on pays its prize. */
class GamesManiaGameFragment : ChoiceGameFragment() {

    override val game = "GamesMania"

    override val options = listOf(R.string.games_mania_cell_1, R.string.games_mania_cell_2, R.string.games_mania_cell_3, R.string.games_mania_cell_4, R.string.games_mania_cell_5, R.string.games_mania_cell_6)

    override val pick = false
}
