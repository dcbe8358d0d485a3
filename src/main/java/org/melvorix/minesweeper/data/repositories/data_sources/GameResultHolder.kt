/*
 * Keeps the latest GameResult in memory, starting at GameResult.default().
 */
package org.melvorix.minesweeper.data.repositories.data_sources

import model.GameResult

class GameResultHolder {
    var result: GameResult = GameResult.default()

    fun reset() {
        result = GameResult.default()
    }
}
