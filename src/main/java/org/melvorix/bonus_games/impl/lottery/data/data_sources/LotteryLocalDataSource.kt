/*
 * Holds the most recent lottery game in memory, starting from the empty model.
 */
package org.melvorix.bonus_games.impl.lottery.data.data_sources

import lotterydomain.LotteryGameModel

class LotteryLocalDataSource {
    var game: LotteryGameModel = LotteryGameModel.Companion.empty()
}
