/*
 * Stand-in for the responsible-gaming part of the company's API server (not the real one): each
 * signed-in account's limits (bets per day/week/month, the reality-check interval). A limit may be
 * set or tightened at once; loosening or removing it is refused until a cooling-off period has
 * passed since it was last changed. Kept in memory for the life of the server.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class ResponsibleGameStandIn(private val auth: () -> AuthStandIn) : StandInRoutes {

    /** One limit: its value (0 = none) and when it was last changed. */
    class Limit(@Volatile var value: Int = 0, @Volatile var changedAt: Long = 0L)

    private val limits = ConcurrentHashMap<Long, ConcurrentHashMap<String, Limit>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.path != "/Account/Limits") return null
        val account = auth().signedIn(request) ?: return MockResponse().setResponseCode(401)
        val body = runCatching { Gson().fromJson(request.body, JsonObject::class.java) }.getOrNull() ?: JsonObject()
        val kind = request.query("kind") ?: body.str("kind")
        val values = VALUES[kind] ?: return refusal("Unknown limit")
        val limit = limitOf(account.userId, kind)
        return synchronized(limit) {
            when (request.method) {
                "GET" -> success(limit, values)
                "POST" -> set(limit, values, body.int("value"))
                else -> null
            }
        }
    }

    /** The limit [kind] of the account with [userId]. */
    fun limitOf(userId: Long, kind: String): Limit = limits.getOrPut(userId) { ConcurrentHashMap() }.getOrPut(kind) { Limit() }

    private fun set(limit: Limit, values: List<Int>, value: Int): MockResponse {
        if (value !in values) return refusal("This value is not offered")
        val tightens = value != 0 && (limit.value == 0 || value < limit.value)
        if (!tightens && value != limit.value && System.currentTimeMillis() - limit.changedAt < COOLING_OFF_MILLIS) {
            return refusal("The limit can be raised or removed only after the cooling-off period")
        }
        limit.value = value
        limit.changedAt = System.currentTimeMillis()
        return success(limit, values)
    }

    private fun success(limit: Limit, values: List<Int>): MockResponse =
        json(mapOf("success" to true, "value" to mapOf("current" to limit.value, "values" to values)))

    private fun refusal(message: String): MockResponse = json(mapOf("success" to false, "error" to message, "errorCode" to 0))

    private companion object {
        const val COOLING_OFF_MILLIS = 7 * 24 * 60 * 60 * 1000L
        val BETS = listOf(0, 50, 100, 500, 1000)
        val VALUES = mapOf("BET_DAY" to BETS, "BET_WEEK" to BETS, "BET_MONTH" to BETS, "REALITY" to listOf(0, 15, 30, 60, 120))
    }
}
