/*
 * Wraps BetHistoryApi for the history screens. Each public call goes through call(), which gets a
 * token from TokenRefresher and runs the request on a service from ServiceGenerator. Replies are
 * unwrapped with value(), and bet replies become HistoryItemModel through map. map replaces
 * missing strings and lists with empty ones and unknown enum names with defaults. Enums travel as
 * their names, so the server and the enums must spell them the same way.
 */
package org.melvorix.bethistory.data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Singleton
import org.melvorix.bethistory.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory.domain.model.CasinoFilterModel
import org.melvorix.bethistory.domain.model.CasinoHistoryBetTypeModel
import org.melvorix.bethistory.domain.model.CasinoHistoryGameTypeModel
import org.melvorix.bethistory.domain.model.EnEventResultStateModel
import org.melvorix.bethistory.domain.model.HistoryEventModel
import org.melvorix.bethistory.domain.model.HistoryItemModel
import org.melvorix.bethistory.domain.model.HistoryMarketModel

/** The user's placed bets from the server, as the history screens show them. */
@Singleton
class BetHistoryRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    /**
     * block is an extension on the API, so the callers' lambdas call its methods directly and get
     * the token as it.
     */
    private suspend fun <T> call(block: suspend BetHistoryApi.(String) -> T): T =
        tokenRefresher.runWithToken { serviceGenerator.getService(BetHistoryApi::class).block(it) }

    /**
     * Returns "" when the server sends no name. CouponScannerViewModel takes an empty name to mean
     * the toto segment stays hidden.
     */
    suspend fun totoName(): String = call { config(it).value().totoName.orEmpty() }

    /** The bets of [type]; casino bets only those the [filter] lets through. */
    suspend fun bets(type: BetHistoryTypeModel, filter: CasinoFilterModel? = null): List<HistoryItemModel> = call {
        // A null filter sends neither type. The default CasinoFilterModel sends "ALL" for both.
        bets(it, type.name, filter?.gameType?.name, filter?.betType?.name).value().map(::map)
    }

    suspend fun bet(id: Long): HistoryItemModel = call { map(bet(it, id).value()) }

    /** A coupon by its number; the server refuses an unknown number. */
    suspend fun checkCoupon(number: String, type: BetHistoryTypeModel): HistoryItemModel =
        call { map(check(it, number, type.name).value()) }

    suspend fun casinoFilterOptions(type: BetHistoryTypeModel): Pair<List<CasinoHistoryGameTypeModel>, List<CasinoHistoryBetTypeModel>> =
        call {
            val filters = casinoFilters(it, type.name).value()
            // Names with no matching entry are dropped. For example, ["SLOTS", "POKER"] becomes
            // [SLOTS].
            filters.gameTypes.orEmpty().mapNotNull { name -> CasinoHistoryGameTypeModel.entries.firstOrNull { it.name == name } } to
                filters.betTypes.orEmpty().mapNotNull { name -> CasinoHistoryBetTypeModel.entries.firstOrNull { it.name == name } }
        }

    suspend fun hideSettled(): Int = call { hide(it).value() }

    /** Places the coupon again with other markets ([markets]: game id to market id), type and coefficient setting. */
    suspend fun edit(id: Long, type: String, coefSetting: Int, markets: Map<Long, Long>): HistoryItemModel = call {
        // Each map entry becomes one {gameId, betId} object, so mapOf(10L to 55L) gives
        // [{"gameId":10,"betId":55}]. The id is sent as a string.
        val body = JsonObject().apply {
            addProperty("id", id.toString())
            addProperty("type", type)
            addProperty("coefSetting", coefSetting)
            add("events", JsonArray().apply {
                markets.forEach { (gameId, betId) -> add(JsonObject().apply { addProperty("gameId", gameId); addProperty("betId", betId) }) }
            })
        }
        map(edit(it, body).value())
    }

    /**
     * A null or unknown name gives NONE. The bet's own state and each event's result both go
     * through this.
     */
    private fun state(name: String?) = EnEventResultStateModel.entries.firstOrNull { it.name == name } ?: EnEventResultStateModel.NONE

    /**
     * A missing number falls back to the id as text, so id 42 gives "42". An unknown kind gives
     * EVENTS.
     */
    private fun map(bet: BetResponse) = HistoryItemModel(
        id = bet.id,
        number = bet.number ?: bet.id.toString(),
        type = BetHistoryTypeModel.entries.firstOrNull { it.name == bet.kind } ?: BetHistoryTypeModel.EVENTS,
        couponType = bet.type.orEmpty(),
        date = bet.date,
        sum = bet.sum,
        currency = bet.currency.orEmpty(),
        coef = bet.coef,
        possibleWin = bet.possibleWin,
        winSum = bet.winSum,
        state = state(bet.state),
        editable = bet.editable,
        editTypes = bet.editTypes.orEmpty(),
        coefSetting = bet.coefSetting,
        events = bet.events.orEmpty().map { e ->
            HistoryEventModel(
                e.gameId, e.sportId, e.champ.orEmpty(), e.teamOne.orEmpty(), e.teamTwo.orEmpty(), e.start, e.betId,
                e.marketName.orEmpty(), e.coef, state(e.result), e.score.orEmpty(),
                e.markets.orEmpty().map { HistoryMarketModel(it.betId, it.name.orEmpty(), it.coef) },
            )
        },
    )
}
