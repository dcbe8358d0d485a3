/*
 * Wraps the SwipeX server endpoints. The Retrofit interface declares the four calls and the
 * response classes carry their bodies. The repository turns filters and events into request
 * parameters and unwraps each response with value(). Only the bet call carries an Authorization
 * header, and that header's token comes from the token refresher.
 */
package org.melvorix.swipex.impl.data

import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The betting server's SwipeX feed: sports with their championships, event cards, the minimum bet and a bet. */
interface SwipexApi {
    @GET("swipex/sports")
    suspend fun sports(): ApiResponse<List<SwipexSport>>

    /**
     * Both id lists travel as comma-joined strings, which the repository builds from the filter's
     * sets: for example, sportIds {1, 2} is sent as "1,2".
     */
    @GET("swipex/events")
    suspend fun events(@Query("sports") sports: String, @Query("champs") champs: String): ApiResponse<List<SwipexEvent>>

    @GET("swipex/settings")
    suspend fun settings(): ApiResponse<SwipexSettings>

    @POST("swipex/bet")
    suspend fun bet(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<SwipexBetResult>
}

class SwipexSport(val id: Long = 0, val name: String = "", val champs: List<SwipexChamp> = emptyList())

class SwipexChamp(val id: Long = 0, val name: String = "", val eventsCount: Int = 0)

/** An event card: the event and the outcome a right swipe bets on. */
class SwipexEvent(
    val id: Long = 0,
    val sportId: Long = 0,
    val sportName: String = "",
    val champId: Long = 0,
    val champName: String = "",
    val team1: String = "",
    val team2: String = "",
    val live: Boolean = false,
    val startTime: Long = 0,
    val bet: String = "",
    val coef: Double = 0.0,
)

class SwipexSettings(val minBet: Double = 0.0)

class SwipexBetResult(val betId: String = "", val coef: Double = 0.0, val sum: Double = 0.0, val balance: Double = 0.0, val currency: String = "")

class SwipexRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    /**
     * The service is asked from the generator on every call rather than kept in a field.
     */
    private fun api() = serviceGenerator.getService(SwipexApi::class)

    suspend fun sports(): List<SwipexSport> = api().sports().value()

    /** The cards of the chosen sports and championships (none chosen: all). */
    suspend fun events(filter: SwipexFilter): List<SwipexEvent> =
        api().events(filter.sportIds.joinToString(","), filter.champIds.joinToString(",")).value()

    /**
     * Only the minimum bet is read from the settings response.
     */
    suspend fun minBet(): Double = api().settings().value().minBet

    /**
     * The body is built and sent inside runWithToken, so the request uses the token the refresher
     * hands to the block. The event's id, outcome and coefficient go as the card showed them, with
     * the sum and account id beside them.
     */
    suspend fun bet(event: SwipexEvent, sum: Double, accountId: Long): SwipexBetResult = tokenRefresher.runWithToken { token ->
        val body = JsonObject().apply {
            addProperty("gameId", event.id)
            addProperty("bet", event.bet)
            addProperty("coef", event.coef)
            addProperty("sum", sum)
            addProperty("accountId", accountId)
        }
        api().bet(token, body).value()
    }
}
