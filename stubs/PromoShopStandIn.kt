/*
 * Stand-in for the promo codes and promo shop part of the company's API server (not the real one):
 * each signed-in account's bonus points (a new account starts with WELCOME_POINTS) and promo codes,
 * and the shop's categories of items priced in points. Buying an item takes its price off the
 * account's points and gives the account a new active promo code for it; an unknown item or too few
 * points is refused. Points and codes join through [addPoints] and [addCode]. Kept in memory for
 * the life of the server.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class PromoShopStandIn(private val auth: () -> AuthStandIn) : StandInRoutes {

    class Item(val id: Long, val categoryId: Long, val name: String, val description: String, val price: Int)

    class Category(val id: Long, val name: String, val items: List<Item>)

    class Code(val code: String, val name: String, val status: String, val date: String)

    val categories: List<Category> = listOf(
        Category(1, "Free spins", listOf(
            Item(11, 1, "10 free spins", "10 free spins in any slot", 100),
            Item(12, 1, "50 free spins", "50 free spins in any slot", 400),
        )),
        Category(2, "Free bets", listOf(
            Item(21, 2, "Free bet 5", "A free bet of 5 on any sport", 150),
            Item(22, 2, "Free bet 20", "A free bet of 20 on any sport", 500),
        )),
        Category(3, "Casino bonuses", listOf(
            Item(31, 3, "10% deposit bonus", "10% more on the next deposit", 250),
        )),
    )

    private val points = ConcurrentHashMap<Long, Int>()
    private val codes = ConcurrentHashMap<Long, CopyOnWriteArrayList<Code>>()
    private val sold = AtomicInteger()
    private val gson = Gson()

    fun pointsOf(userId: Long): Int = points.getOrPut(userId) { WELCOME_POINTS }

    fun addPoints(userId: Long, amount: Int) {
        points.merge(userId, WELCOME_POINTS + amount) { old, _ -> old + amount }
    }

    fun codesOf(userId: Long): List<Code> = codes[userId].orEmpty()

    fun addCode(userId: Long, code: String, name: String, status: String, date: LocalDate = LocalDate.now()) {
        codes.getOrPut(userId) { CopyOnWriteArrayList() }.add(Code(code, name, status, date.toString()))
    }

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/PromoShop/")) return null
        val account = auth().signedIn(request) ?: return MockResponse().setResponseCode(401)
        val user = account.userId
        return when ("${request.method} ${request.path}") {
            "GET /PromoShop/Codes" -> success(codesOf(user).reversed())
            "GET /PromoShop/Points" -> success(pointsOf(user))
            "GET /PromoShop/Categories" -> {
                val id = request.query("categoryId")?.toLongOrNull()
                success(categories.filter { id == null || it.id == id })
            }
            "POST /PromoShop/Buy" -> buy(user, runCatching { gson.fromJson(request.body, JsonObject::class.java).long("itemId") }.getOrDefault(0L))
            else -> null
        }
    }

    @Synchronized
    private fun buy(user: Long, itemId: Long): MockResponse {
        val item = categories.flatMap { it.items }.firstOrNull { it.id == itemId } ?: return refuse("There is no such item in the shop")
        val have = pointsOf(user)
        if (have < item.price) return refuse("Not enough points: ${item.name} costs ${item.price}, you have $have")
        points[user] = have - item.price
        val code = "SHOP${item.id}-%04d".format(sold.incrementAndGet())
        addCode(user, code, item.name, ACTIVE)
        return success(mapOf("code" to code, "points" to have - item.price))
    }

    private fun refuse(message: String) = json(mapOf("success" to false, "error" to message, "errorCode" to 0))

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    companion object {
        const val WELCOME_POINTS = 300
        const val ACTIVE = "Active"
    }
}
