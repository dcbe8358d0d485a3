/*
 * Sends the New Year bonus game's two requests through the remote data source, each under a token
 * from the refresher. play buys a round with the account, stake and bonus. pick opens one gift of
 * a running round. Both add the language and source from the request parameters and the game's
 * type, and return the value of the response.
 */
package org.melvorix.bonus_christmas.data.repositories

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import com.melvorix.onexuser.domain.managers.TokenRefresher
import models.BonusGameResponse
import org.melvorix.games_section.api.models.GameBonus
import requestparams.RequestParamsDataSource

/** A New Year bonus round through its remote data source: bought by a bet, then a gift picked at a time. */
class BonusChristmasRepository(
    private val remoteDataSource: BonusChristmasRemoteDataSource,
    private val requestParamsDataSource: RequestParamsDataSource,
    private val tokenRefresher: TokenRefresher
) {
    suspend fun play(accountId: Long, betSum: Double, bonus: GameBonus): BonusGameResponse = tokenRefresher.runWithToken { token ->
        remoteDataSource.activateBonus(
            token, accountId, betSum, bonus, requestParamsDataSource.getLanguage(), requestParamsDataSource.getWhence(), GAME_TYPE
        ).value()
    }

    /**
     * The game id comes from the game that play or an earlier pick returned.
     */
    suspend fun pick(gameId: String, gift: Int): BonusGameResponse = tokenRefresher.runWithToken { token ->
        remoteDataSource.sendSelectedItem(
            token, gameId, requestParamsDataSource.getLanguage(), PICK_ACTION, gift, requestParamsDataSource.getWhence(), GAME_TYPE
        ).value()
    }

    private companion object {
        val GAME_TYPE = OneXGamesType.NEW_YEAR_BONUS.gameId
        /**
         * The action code sent with every pick.
         */
        const val PICK_ACTION = 1
    }
}
