package org.melvorix.card_odds.data

import card.Card
import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.data.GamePlayRequest
import org.melvorix.core.domain.StatusBetEnum
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Card Odds: the bet turns a card, each guess on the next one multiplies the win, complete takes it. */
interface CardOddsApi {

    @POST("Games/CardOdds/Play")
    suspend fun play(@Header("Authorization") token: String, @Body request: GamePlayRequest): ApiResponse<CardOddsGame>

    @POST("Games/CardOdds/SendAction")
    suspend fun sendAction(@Header("Authorization") token: String, @Body request: CardOddsActionRequest): ApiResponse<CardOddsGame>

    @POST("Games/CardOdds/Complete")
    suspend fun complete(@Header("Authorization") token: String): ApiResponse<CardOddsGame>

    @GET("Games/CardOdds/Active")
    suspend fun active(@Header("Authorization") token: String): ApiResponse<CardOddsGame>
}

class CardOddsActionRequest(@SerializedName("choice") val choice: Int)

/**
 * The game after a request: the card turned, the cards left in the deck, the coefficient of each guess (higher,
 * lower, the same rank, red, black; 0 where no card left makes it), the win so far; when no longer [active], the
 * [status] and the [sum] paid.
 */
data class CardOddsGame(
    val id: Long,
    val active: Boolean,
    val status: StatusBetEnum,
    val betSum: Double,
    val sum: Double,
    val card: Card,
    val deck: Int,
    val coefficients: List<Double>,
    val step: Int,
    val newBalance: Double
)

class CardOddsRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    private val api get() = serviceGenerator.getService(CardOddsApi::class)

    suspend fun playGame(accountId: Long, betSum: Double, bonusId: Long): CardOddsGame =
        tokenRefresher.runWithToken { api.play(it, GamePlayRequest(accountId, betSum, bonusId)).value() }

    suspend fun sendAction(choice: Int): CardOddsGame = tokenRefresher.runWithToken { api.sendAction(it, CardOddsActionRequest(choice)).value() }

    suspend fun completeGame(): CardOddsGame = tokenRefresher.runWithToken { api.complete(it).value() }

    /** The unfinished game; the server refuses when there is none. */
    suspend fun currentGame(): CardOddsGame = tokenRefresher.runWithToken { api.active(it).value() }
}
