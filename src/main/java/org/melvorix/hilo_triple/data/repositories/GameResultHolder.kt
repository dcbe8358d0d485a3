/*
 * Holds one mutable game result, which starts as GameResult.empty() until it is replaced.
 */
package org.melvorix.hilo_triple.data.repositories

import hilotriplemodels.GameResult

class GameResultHolder {
    var gameResult: GameResult = GameResult.empty()
}
