package org.melvorix.cyber.game.impl.data

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The cyber game part of the API: one game's page and the teams the user follows. */
interface CyberGameApi {

    @GET("CyberGame/Game")
    suspend fun game(@Header("Authorization") token: String, @Query("id") gameId: Long): CyberGameInfo

    @POST("CyberGame/FavoriteTeam")
    suspend fun favoriteTeam(
        @Header("Authorization") token: String,
        @Query("gameId") gameId: Long,
        @Query("team") team: Int,
        @Query("favorite") favorite: Boolean,
    ): CyberGameInfo
}

/**
 * A cyber game as the server plays it: [kind] VERSUS (two teams), REAL_SINGLE (one game of a
 * tournament, not team against team) or SYNTHETIC (a virtual game); [live] once it started.
 */
class CyberGameInfo(
    val id: Long, val kind: String, val live: Boolean, val sportId: Long, val subSportId: Long,
    val champName: String, val subChampName: String, val gameName: String,
    val team1Id: Long, val team2Id: Long, val team1: String, val team2: String, val team1Image: String, val team2Image: String,
    val startTime: Long, val timeBeforeStart: Long, val score: String, val status: String, val period: String,
    val timerSeconds: Long, val timerRunning: Boolean, val timerDescending: Boolean, val timeMultiplier: Int,
    val extraInfo: String, val form1: List<Boolean>, val form2: List<Boolean>,
    val favorite1: Boolean, val favorite2: Boolean, val rounds: List<CyberRound>,
    val players1: List<CyberPlayer>, val players2: List<CyberPlayer>,
    val stage: CyberDotaStage?,
)

/**
 * A live Dota 2 match's stage: kills, the aegis holder and seconds left, the net-worth lead, the
 * seconds until each tormentor and Roshan are back (0: up), the map with buildings and heroes.
 */
class CyberDotaStage(
    val radiantKills: Int, val direKills: Int, val aegisRadiant: Boolean, val aegisSeconds: Long,
    val netWorthRadiant: Boolean, val netWorthLead: Int, val tormentorRadiantSeconds: Long, val tormentorDireSeconds: Long,
    val roshanSeconds: Long, val mapUrl: String, val mapSize: Int, val buildings: List<CyberBuilding>, val heroes: List<CyberHero>,
)

class CyberBuilding(val id: String, val x: Float, val y: Float, val radiant: Boolean, val destroyed: Boolean)

class CyberHero(val id: Long, val image: String, val x: Float, val y: Float, val radiant: Boolean)

/** A Dota 2 player's line so far. */
class CyberPlayer(
    val name: String, val nickname: String, val hero: String, val heroImage: String,
    val kills: Int, val deaths: Int, val assists: Int, val level: Int,
)

/** A played CS2 round: the side that won it (T or CT) and how (ELIMINATION, BOMB, DEFUSE, TIME). */
class CyberRound(val number: Int, val winner: String, val method: String)
