package org.melvorix.bet_constructor.impl.core.data

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The betting server's bet constructor: the game's players, the user's two teams and bets on them. */
interface BetConstructorApi {
    @GET("BetConstructor/Game")
    suspend fun game(@Header("Authorization") token: String): ApiResponse<ConstructorGame>

    @POST("BetConstructor/Team")
    suspend fun team(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<ConstructorGame>

    @POST("BetConstructor/Bet")
    suspend fun bet(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<ConstructorBetResult>
}

class ConstructorPlayer(val id: Int = 0, val name: String = "", val team: Int = 0)

class ConstructorBet(val name: String = "", val coef: Double = 0.0)

/** The players with their teams, the bets the two teams give now, the stake limits and the bets placed so far. */
class ConstructorGame(
    val gameId: Int = 0,
    val players: List<ConstructorPlayer> = emptyList(),
    val bets: List<ConstructorBet> = emptyList(),
    val minBet: Double = 0.0,
    val maxBet: Double = 0.0,
    val betsCount: Int = 0,
)

class ConstructorBetResult(val betId: String = "", val coef: Double = 0.0, val possibleWin: Double = 0.0, val balance: Double = 0.0, val currency: String = "")

class BetConstructorRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private fun api() = serviceGenerator.getService(BetConstructorApi::class)

    suspend fun game(): ConstructorGame = tokenRefresher.runWithToken { api().game(it).value() }

    /** Puts [playerId] into [team] (0: out of both teams); the game as it stands then. */
    suspend fun setTeam(gameId: Int, playerId: Int, team: Int): ConstructorGame = tokenRefresher.runWithToken { token ->
        api().team(token, body("gameId" to gameId, "playerId" to playerId, "team" to team)).value()
    }

    /** Bets [sum] from [accountId] on [bet] of the two teams at the coefficient [coef] the user saw. */
    suspend fun makeBet(gameId: Int, bet: String, coef: Double, sum: Double, accountId: Long): ConstructorBetResult =
        tokenRefresher.runWithToken { token ->
            api().bet(token, body("gameId" to gameId, "bet" to bet, "coef" to coef, "sum" to sum, "accountId" to accountId)).value()
        }

    private fun body(vararg fields: Pair<String, Any>) = JsonObject().apply {
        fields.forEach { (name, value) -> add(name, gson.toJsonTree(value)) }
    }

    private companion object {
        val gson = Gson()
    }
}
