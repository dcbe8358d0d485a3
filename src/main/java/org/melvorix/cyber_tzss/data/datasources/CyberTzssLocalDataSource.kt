/*
 * Keeps the latest game result in memory, starting from and resetting to an empty result.
 */
package org.melvorix.cyber_tzss.data.datasources

import models.GameResult

internal class CyberTzssLocalDataSource {
    private var gameResult: GameResult = GameResult.empty()

    fun reset() {
        gameResult = GameResult.empty()
    }

    fun getGameResult(): GameResult {
        return gameResult
    }

    /**
     * Overwrites any earlier result; only the last one set is kept.
     */
    fun setGameResult(gameResult: GameResult) {
        this.gameResult = gameResult
    }
}
