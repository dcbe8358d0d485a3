/*
 * Keeps the latest GameResult in memory, starting at GameResult.empty().
 */
package org.melvorix.minesweeper.data.repositories.data_sources

import model.GameResult

class GameResultHolder {
    var result: GameResult = GameResult.empty()

    fun reset() {
        result = GameResult.empty()
    }
}
