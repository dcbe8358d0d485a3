package org.melvorix.sportgame.impl.betting.presentation.markets

import org.melvorix.sportgame.navigation.api.presentation.GameScreenGeneralParams

/** The markets of the game [gameParams] names. */
data class BettingMarketsScreenParams(val gameParams: GameScreenGeneralParams)
