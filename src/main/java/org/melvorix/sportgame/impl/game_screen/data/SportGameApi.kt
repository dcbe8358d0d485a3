/*
 * Retrofit declarations of the two sport game calls and the models their JSON bodies map to. The
 * repository passes the user's token as the raw Authorization header of each call.
 */
package org.melvorix.sportgame.impl.game_screen.data

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The sport game part of the API: one game's page and the user's favourite games. */
interface SportGameApi {

    @GET("SportGame/Game")
    suspend fun game(@Header("Authorization") token: String, @Query("id") gameId: Long): SportGameInfo

    /**
     * The new mark travels as query parameters on a POST with no body; the reply carries the mark
     * the server stored.
     */
    @POST("SportGame/Favorite")
    suspend fun favorite(
        @Header("Authorization") token: String,
        @Query("gameId") gameId: Long,
        @Query("favorite") favorite: Boolean,
    ): SportGameFavorite
}

class SportGameInfo(
    val id: Long, val sportId: Long, val sportName: String, val champName: String,
    val team1: String, val team2: String, val team1Image: String, val team2Image: String, val team1Id: Long, val team2Id: Long,
    val live: Boolean, val startTime: Long, val score: String, val favorite: Boolean,
    val periods: List<SportGamePeriod>, val stats: List<SportGameStat>, val markets: List<SportGameMarket>,
)

class SportGameMarket(val id: Long, val name: String, val bets: List<SportGameBet>)

class SportGameBet(val name: String, val coef: Double)

/**
 * The game page compares score1 with score2 to colour the leading side's score; on a tie, neither
 * side is coloured.
 */
class SportGamePeriod(val name: String, val score1: Int, val score2: Int)

class SportGameStat(val name: String, val value1: Int, val value2: Int)

class SportGameFavorite(val gameId: Long, val favorite: Boolean)
