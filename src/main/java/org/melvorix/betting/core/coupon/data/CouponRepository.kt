/*
 * Runs the coupon API calls and mirrors the server's coupon in one StateFlow. Each request goes
 * through call, which adds a token from TokenRefresher and turns an unsuccessful ApiResponse into
 * BetServerException. Each answer carrying a coupon goes through update, which converts it and
 * publishes it. Edits share one change endpoint keyed by action name, and placing a bet resyncs
 * the coupon without letting a resync failure hide the bet result.
 */
package org.melvorix.betting.core.coupon.data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import models.CouponDataModel
import models.FindCouponParamsNameModel
import org.melvorix.betting.core.coupon.models.CouponEventModel
import org.melvorix.betting.core.coupon.models.CouponModel
import org.melvorix.betting.core.coupon.models.CouponTypeModel
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.core.data.ApiResponse
import org.melvorix.domain.betting.api.models.BetMode
import org.melvorix.domain.betting.api.models.BetResult
import p60.DownloadVideoBackgroundEvent

/** The server refused a betting request: its message and [code] (see the companion). */
class BetServerException(override val message: String, val code: Int) : RuntimeException(message) {
    /**
     * Named values for code, which call fills from response.errorCode unchanged.
     */
    companion object {
        const val INSUFFICIENT_FUNDS = 1
        const val UNAUTHORIZED = 401
        const val COEF_CHANGED = 102
        const val BET_BLOCKED = 103
        const val LIMIT = 104
        const val BET_EXISTS = 105
        const val PROMO_INVALID = 106
        const val COUPON_NOT_FOUND = 107
    }
}

/** The user's coupon, kept on the server; [coupon] holds its last known state. */
@Singleton
class CouponRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    /**
     * Starts as an empty SINGLE coupon, and only update writes it.
     */
    private val state = MutableStateFlow(CouponModel())

    /**
     * Observers get a read-only view that each coupon-carrying answer replaces as a whole.
     */
    val coupon: StateFlow<CouponModel> get() = state

    /**
     * The service is fetched from serviceGenerator on every call rather than stored.
     */
    private fun api() = serviceGenerator.getService(CouponApi::class)

    /**
     * The block runs as an extension on the API and receives the token supplied by runWithToken.
     */
    private suspend fun <T> call(block: suspend CouponApi.(String) -> ApiResponse<T>): T =
        tokenRefresher.runWithToken { token ->
            val response = api().block(token)
            // A failed response throws with its error text (empty when null) and its code, before
            // value() is read.
            if (!response.success) throw BetServerException(response.error.orEmpty(), response.errorCode)
            response.value()
        }

    /**
     * toModel runs first, so a bad type name throws before state changes and the previous coupon
     * stays published.
     */
    private fun update(response: CouponResponse): CouponModel = response.toModel().also { state.value = it }

    /**
     * Fetches the server's current coupon and publishes it; syncAfterBet relies on this.
     */
    suspend fun sync(): CouponModel = update(call { current(it) })

    /** The line's events with their outcomes. */
    suspend fun line(): List<Pair<SingleBetGame, List<SimpleBetZip>>> = call { line(it) }.map { e ->
        e.toGame() to e.markets.orEmpty().map { SimpleBetZip(e.gameId, it.betId, it.name, it.coef, it.blocked) }
    }

    /** Adds [bet] of [game] and answers how the coupon took it. */
    suspend fun addEvent(game: SingleBetGame, bet: SimpleBetZip, replace: Boolean = false): DownloadVideoBackgroundEvent {
        // replace is sent as a JSON boolean next to the game and outcome ids.
        val answer = call { add(it, body("gameId" to game.id, "betId" to bet.betId, "replace" to replace)) }
        // The answer's coupon is published before the result is mapped, so observers see it even
        // for EXISTS or MAX_LIMIT.
        val coupon = update(answer.coupon)
        // Prefers the coefficient the coupon now holds for this game. If the game is absent, as
        // after DELETED, it falls back to the tapped bet's coef.
        val coef = coupon.events.firstOrNull { it.game.id == game.id }?.bet?.coef ?: bet.coef
        // Any result outside the five names, including an empty one, maps to MaxSize.
        return when (answer.result) {
            "ADDED" -> DownloadVideoBackgroundEvent.Continue(
                game.id, coupon.events.size, coupon.maxEvents, coupon.events.size, coupon.totalCoef, coef, COEF_DECIMAL
            )
            "REPLACED" -> DownloadVideoBackgroundEvent.Cancel(game.id, coupon.events.size, coupon.maxEvents, coupon.totalCoef, coef, COEF_DECIMAL)
            "DELETED" -> DownloadVideoBackgroundEvent.EventDeleted(game.id)
            "EXISTS" -> DownloadVideoBackgroundEvent.Stop(game, bet)
            "MAX_LIMIT" -> DownloadVideoBackgroundEvent.MaxLimit(coupon.type, answer.maxCount)
            else -> DownloadVideoBackgroundEvent.MaxSize
        }
    }

    suspend fun removeEvent(gameId: Long) = change("Remove", "gameId" to gameId)

    /**
     * Clear posts an empty JSON object.
     */
    suspend fun clear() = change("Clear")

    suspend fun setType(type: CouponTypeModel) = change("Type", "type" to type.name)

    suspend fun move(from: Int, to: Int) = change("Move", "from" to from, "to" to to)

    /**
     * Sends the game id together with the target blockId.
     */
    suspend fun changeBlock(gameId: Long, blockId: Int) = change("Block", "gameId" to gameId, "blockId" to blockId)

    /** Loads the coupon saved under [code] in place of the user's. */
    suspend fun load(code: String) = change("Load", "code" to code)

    /**
     * action becomes the path segment. Example: setType(EXPRESS) posts {"type":"EXPRESS"} to
     * Coupon/Type and publishes the answer.
     */
    private suspend fun change(action: String, vararg values: Pair<String, Any?>): CouponModel =
        update(call { change(it, action, body(*values)) })

    /** Saves the coupon on the server and answers the code it is loaded by. */
    suspend fun save(): String = call { save(it, JsonObject()) }.code

    /**
     * Maps each server type to its id and name.
     */
    suspend fun generateTypes(): List<FindCouponParamsNameModel> = call { generateTypes(it) }.map { FindCouponParamsNameModel(it.id, it.name) }

    /** Assembles a coupon of events starting within [hours] for about [winSum] on [betSum]; it becomes the user's. */
    suspend fun generate(betSum: Double, winSum: Double, hours: Int, type: Int): CouponDataModel {
        // All four values are sent as JSON numbers.
        val answer = call { generate(it, body("betSum" to betSum, "winSum" to winSum, "hours" to hours, "type" to type)) }
        val coupon = update(answer)
        // betSum is the caller's own value, while possibleWin comes from the server's answer.
        return CouponDataModel(coupon.events, coupon.totalCoef, betSum, answer.possibleWin)
    }

    /**
     * Bets [sum] from the account [accountId] on the coupon (or only its block [blockId]) at the
     * coefficients shown; [autoCoef] > 0 bets when the coefficient reaches it.
     */
    suspend fun makeBet(sum: Double, accountId: Long, blockId: Int? = null, autoCoef: Double = 0.0): BetResult {
        // Sends the coefficients last published in coupon, one object per game, for example
        // {"gameId":5,"coef":1.8}.
        val coefs = JsonArray().apply {
            state.value.events.forEach { add(body("gameId" to it.game.id, "coef" to it.bet.coef)) }
        }
        // A null blockId is written as JSON null through body's fallback branch.
        val request = body("sum" to sum, "accountId" to accountId, "blockId" to blockId, "autoCoef" to autoCoef).apply { add("coefs", coefs) }
        val answer = call { makeBet(it, request) }
        // Resyncs after the bet is placed. A resync failure is swallowed, so the bet result is
        // still returned.
        syncAfterBet()
        // The answer's auto flag picks AUTO mode over SIMPLE.
        return answer.toResult(if (answer.auto) BetMode.AUTO else BetMode.SIMPLE)
    }

    suspend fun promoCodes(): List<String> = call { promoCodes(it) }

    suspend fun makePromoBet(code: String, approved: Boolean): BetResult {
        val answer = call { makePromoBet(it, body("code" to code, "approved" to approved)) }
        syncAfterBet()
        // Promo bets always report PROMO mode.
        return answer.toResult(BetMode.PROMO)
    }

    private suspend fun syncAfterBet() {
        try {
            sync()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The bet is placed; the coupon is refreshed on the next sync.
        }
    }

    /**
     * Numbers, booleans and strings keep their JSON types. Null and any other type, for example a
     * Char, become JSON null.
     */
    private fun body(vararg values: Pair<String, Any?>) = JsonObject().apply {
        values.forEach { (name, value) ->
            when (value) {
                is Number -> addProperty(name, value)
                is Boolean -> addProperty(name, value)
                is String -> addProperty(name, value)
                else -> add(name, com.google.gson.JsonNull.INSTANCE)
            }
        }
    }

    /**
     * Copies only the game fields; the market fields are mapped separately.
     */
    private fun EventResponse.toGame() = SingleBetGame(gameId, sportId, champ, teamOne, teamTwo, start)

    /**
     * valueOf throws IllegalArgumentException on a type name the enum lacks, which fails the whole
     * call.
     */
    private fun CouponResponse.toModel() = CouponModel(
        type = CouponTypeModel.valueOf(type),
        types = types.map { CouponTypeModel.valueOf(it) },
        events = events.map { CouponEventModel(it.toGame(), SimpleBetZip(it.gameId, it.betId, it.marketName, it.coef, it.blocked), it.blockId) },
        totalCoef = totalCoef, stakes = stakes, minBet = minBet, maxBet = maxBet, maxEvents = maxEvents, bonusPercent = bonusPercent,
    )

    /**
     * type also goes through valueOf, and the other fields are copied as the server sent them.
     */
    private fun BetResponse.toResult(mode: BetMode) =
        BetResult(betId, CouponTypeModel.valueOf(type), coef, sum, possibleWin, balance, accountId, currency, mode)

    /**
     * COEF_DECIMAL is passed into the Continue and Cancel results built in addEvent.
     */
    companion object {
        /** Coefficients are shown as decimals. */
        const val COEF_DECIMAL = 0
    }
}
