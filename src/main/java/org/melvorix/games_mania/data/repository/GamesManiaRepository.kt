/*
 * Wraps each request in tokenRefresher.runWithToken. It fetches the board for the device language
 * and posts a roll with the account, bet sum and bonus id. Each roll's result is kept in the
 * result holder, so lastResult can be read later, after play has returned, for example once the
 * board has finished its animation.
 */
package org.melvorix.games_mania.data.repository

import com.melvorix.onexuser.domain.managers.TokenRefresher
import gamesmaniadomain.GamesManiaResult
import gamesmaniamodels.DownloadVideoBackgroundEvent
import gamesmaniamodels.GameInfo
import gamesmaniamodels.PostGameRequest
import id.ServiceGenerator
import java.util.Locale
import javax.inject.Inject
import org.melvorix.games_mania.data.datasource.GameResultHolder
import org.melvorix.games_mania.data.datasource.GamesManiaRemoteDataSource

/** Games Mania's board and rolls through the first-commit data source; the last roll kept in its result holder. */
class GamesManiaRepository @Inject constructor(
    serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    private val dataSource = GamesManiaRemoteDataSource(serviceGenerator)
    private val resultHolder = GameResultHolder()

    suspend fun board(): List<GameInfo> =
        tokenRefresher.runWithToken { dataSource.fetchGames(it, DownloadVideoBackgroundEvent(Locale.getDefault().language)).value() }

    suspend fun play(accountId: Long, betSum: Double, bonusId: Long): GamesManiaResult {
        // Reset before the request, so a failed roll leaves the holder in its reset state rather
        // than holding the previous roll.
        resultHolder.reset()
        val response = tokenRefresher.runWithToken { dataSource.postRequest(it, PostGameRequest(accountId, betSum, bonusId)).value() }
        resultHolder.setGameResult(GamesManiaResult(response))
        return resultHolder.getGameResult()
    }

    fun lastResult(): GamesManiaResult = resultHolder.getGameResult()
}
