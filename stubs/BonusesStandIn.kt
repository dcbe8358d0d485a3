/*
 * Stand-in for the bonuses part of the company's API server (not the real one): each signed-in
 * account's bonuses (name, amount, wager left). A refused bonus leaves the account's list; refusing
 * one the account does not hold is refused. Bonuses join through [addBonus]. Kept in memory for
 * the life of the server.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class BonusesStandIn(private val auth: () -> AuthStandIn) : StandInRoutes {

    class Bonus(val id: Long, val name: String, val amount: Double, val currency: String, val wagerLeft: Double)

    private val bonuses = ConcurrentHashMap<Long, CopyOnWriteArrayList<Bonus>>()
    private val ids = AtomicLong()
    private val gson = Gson()

    fun addBonus(userId: Long, name: String, amount: Double, currency: String, wagerLeft: Double) {
        bonuses.getOrPut(userId) { CopyOnWriteArrayList() }.add(Bonus(ids.incrementAndGet(), name, amount, currency, wagerLeft))
    }

    fun bonusesOf(userId: Long): List<Bonus> = bonuses[userId].orEmpty()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/Bonuses/")) return null
        val account = auth().signedIn(request) ?: return MockResponse().setResponseCode(401)
        val list = bonuses.getOrPut(account.userId) { CopyOnWriteArrayList() }
        return when ("${request.method} ${request.path}") {
            "GET /Bonuses/List" -> success(list)
            "POST /Bonuses/Refuse" -> {
                val id = runCatching { gson.fromJson(request.body, JsonObject::class.java).get("id").asLong }.getOrNull()
                if (list.removeIf { it.id == id }) success(true)
                else json(mapOf("success" to false, "error" to "There is no such bonus to refuse", "errorCode" to 0))
            }
            else -> null
        }
    }

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))
}
