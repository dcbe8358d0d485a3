/*
 * Wraps the Satta Matka remote data source. Each call runs inside tokenRefresher.runWithToken,
 * which supplies the token, and unwraps the response with value(). getRates sends only the
 * device's language. play sends account, stake, bonus, cards and positions, and maps the reply
 * into a SattaMatkaResult.
 */
package org.melvorix.satta_matka.data.repositories

import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import java.util.Locale
import javax.inject.Inject
import models.BaseBonusRequest
import models.BaseRequest
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.satta_matka.data.repositories.data_sources.SattaMatkaRemoteDataSource
import org.melvorix.satta_matka.domain.models.SattaMatkaResult

/** Satta Matka on the games server, through its remote data source. */
class SattaMatkaRepository @Inject constructor(
    serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    /**
     * The data source is built once from serviceGenerator, and both calls reuse it.
     */
    private val remoteDataSource = SattaMatkaRemoteDataSource(serviceGenerator)

    /** The coefficient of each result position. */
    suspend fun getRates(): List<Double> = tokenRefresher.runWithToken { token ->
        remoteDataSource.getRates(token, BaseRequest(Locale.getDefault().language)).value()
    }

    /** Plays [betSum] on the [positions] chosen, with the player's digit per card in [cards]. */
    suspend fun play(accountId: Long, betSum: Double, bonusId: Long, cards: List<Int>, positions: List<Int>): SattaMatkaResult =
        tokenRefresher.runWithToken { token ->
            val response = remoteDataSource.loadBonusInfo(token, BaseBonusRequest(accountId, betSum, bonusId, cards, positions)).value()
            // StatusBetEnum.valueOf throws IllegalArgumentException when the server's status
            // string names no constant, and that makes the whole play call fail.
            SattaMatkaResult(
                drawn = response.drawn,
                coefficients = response.coefficients,
                status = StatusBetEnum.valueOf(response.status),
                betSum = response.betSum,
                winSum = response.winSum,
                newBalance = response.newBalance
            )
        }
}
