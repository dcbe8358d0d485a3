/*
 * Holds one mutable GamesManiaResult in memory, starting as and resettable to
 * GamesManiaResult.empty(), read and replaced through the getter and setter.
 */
package org.melvorix.games_mania.data.datasource

import gamesmaniadomain.GamesManiaResult

class GameResultHolder {

    private var gameResult: GamesManiaResult = defaultResult()

    fun reset() {
        gameResult = defaultResult()
    }

    fun defaultResult(): GamesManiaResult {
        return GamesManiaResult.empty()
    }

    fun getGameResult(): GamesManiaResult {
        return gameResult
    }

    fun setGameResult(gameResult: GamesManiaResult) {
        this.gameResult = gameResult
    }

}
