package org.melvorix.cyber.game.betting.impl.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The bets part of the cyber game API: a game's open markets. */
interface CyberMarketsApi {
    @GET("CyberGame/Markets")
    suspend fun markets(@Header("Authorization") token: String, @Query("id") gameId: Long): CyberMarkets
}

/** A game's teams, its open outcomes, and how many markets are closed for now ([hidden]). */
class CyberMarkets(val team1: String, val team2: String, val markets: List<CyberMarket>, val hidden: Long)

/** Outcome [name] of market [market] at [coef]. */
class CyberMarket(val betId: Long, val marketId: Long, val market: String, val name: String, val coef: Double)

class CyberMarketsRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    suspend fun markets(gameId: Long): CyberMarkets =
        serviceGenerator.getService(CyberMarketsApi::class).markets(tokenRefresher.token, gameId)
}
