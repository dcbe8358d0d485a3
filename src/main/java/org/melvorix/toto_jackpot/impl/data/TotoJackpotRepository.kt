/*
 * Caches the current toto draw and the outcomes picked for it, one set per match, as one instance
 * shared by the jackpot screen and its bet sheet. Loading a draw with a new id resets the picks to
 * one empty set per match, while reloading the same draw keeps them. The picks feed the variant
 * count and the bet request. Each successful bet is announced on a shared flow.
 */
package org.melvorix.toto_jackpot.impl.data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.melvorix.toto_jackpot.impl.domain.model.TotoBetResultModel
import org.melvorix.toto_jackpot.impl.domain.model.TotoJackpotModel
import org.melvorix.toto_jackpot.impl.domain.model.TotoJackpotOutcomes
import org.melvorix.toto_jackpot.impl.domain.model.TotoMatchModel

/** The toto draw and the outcomes the user picked in it, shared by the jackpot screen and its bet sheet. */
@Singleton
class TotoJackpotRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    /**
     * One entry per match of the current draw, indexed like its match list. It stays empty until a
     * draw is loaded.
     */
    private val picks = MutableStateFlow<List<Set<TotoJackpotOutcomes>>>(emptyList())
    /**
     * One buffer slot lets tryEmit succeed while a collector is busy. Without a collector and
     * without replay the result is dropped.
     */
    private val placedBets = MutableSharedFlow<TotoBetResultModel>(extraBufferCapacity = 1)
    /**
     * The last loaded draw, used only to tell whether a new load is a different draw.
     */
    private var jackpot: TotoJackpotModel? = null

    /** The picked outcomes, one set per match. */
    val outcomes: StateFlow<List<Set<TotoJackpotOutcomes>>> = picks

    /** Each bet placed on the draw. */
    val placed: SharedFlow<TotoBetResultModel> = placedBets

    private fun api() = serviceGenerator.getService(TotoJackpotApi::class)

    /**
     * The call runs through the token refresher, which hands in the token to send.
     */
    suspend fun jackpot(): TotoJackpotModel = tokenRefresher.runWithToken { token ->
        val response = api().jackpot(token).value()
        TotoJackpotModel(
            id = response.id,
            title = response.title.orEmpty(),
            jackpot = response.jackpot,
            start = response.start,
            minBet = response.minBet,
            open = response.open,
            imageSource = response.image?.source.orEmpty(),
            imageId = response.image?.id ?: 0,
            imageFormat = response.image?.format.orEmpty(),
            matches = response.matches.orEmpty().map {
                TotoMatchModel(it.number, it.champ.orEmpty(), it.teamOne.orEmpty(), it.teamTwo.orEmpty(), it.start)
            },
        )
    }.also { model ->
        if (jackpot?.id != model.id) picks.value = List(model.matches.size) { emptySet() }
        jackpot = model
    }

    fun updateOutcomes(index: Int, outcomes: Set<TotoJackpotOutcomes>) {
        // An index outside the list changes nothing, and the list keeps its size.
        picks.value = picks.value.mapIndexed { i, set -> if (i == index) outcomes else set }
    }

    fun clearOutcomes() {
        // Keeps one empty set per match, so indexes stay aligned with the draw.
        picks.value = picks.value.map { emptySet() }
    }

    /** How many variants the picks make: one per way of taking one outcome of every match; 0 while one is unpicked. */
    fun variants(): Long = picks.value.takeIf { it.isNotEmpty() }?.fold(1L) { n, set -> n * set.size } ?: 0L

    /**
     * The body looks like {"accountId": …, "sum": …, "outcomes": [[…], […]]}, with one inner array
     * per match in pick order. A result is emitted on placed only after the call returns, so a
     * failed call emits nothing.
     */
    suspend fun makeBet(accountId: Long, sum: Double): TotoBetResultModel = tokenRefresher.runWithToken { token ->
        val body = JsonObject().apply {
            addProperty("accountId", accountId)
            addProperty("sum", sum)
            add("outcomes", JsonArray().apply {
                picks.value.forEach { set -> add(JsonArray().apply { set.forEach { add(it.value) } }) }
            })
        }
        val response = api().makeBet(token, body).value()
        // Null text fields in the response become empty strings.
        TotoBetResultModel(response.betId.orEmpty(), response.variants, response.sum, response.balance, response.currency.orEmpty())
    }.also { placedBets.tryEmit(it) }
}
