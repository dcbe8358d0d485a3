/*
 * Stand-in for the promo-code part of the company's API server (not the real one): the codes it
 * knows, each with what it gives and the last day it is valid. A check finds the code whatever its
 * letter case; an unknown code finds nothing, an expired one is refused. Codes join through
 * [addCode]; two are there from the start. Kept in memory for the life of the server.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class PromoStandIn : StandInRoutes {

    class PromoCode(val code: String, val gives: List<String>, val lastDay: LocalDate)

    private val codes = ConcurrentHashMap<String, PromoCode>()
    private val gson = Gson()

    init {
        addCode("WELCOME", listOf("100% bonus on the first deposit", "50 free spins"), LocalDate.now().plusYears(1))
        addCode("SPRING", listOf("25% bonus on a deposit"), LocalDate.now().minusDays(30))
    }

    fun addCode(code: String, gives: List<String>, lastDay: LocalDate) {
        codes[code.uppercase()] = PromoCode(code.uppercase(), gives, lastDay)
    }

    /** The code held under [code], whatever its letter case. */
    fun held(code: String): PromoCode? = codes[code.trim().uppercase()]

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.method != "POST" || request.path != "/PromoCode/Check") return null
        val body = runCatching { gson.fromJson(request.body, JsonObject::class.java) }.getOrNull()
        val typed = body?.get("code")?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty()
        val code = codes[typed.uppercase()] ?: return success(emptyList<Any>())
        if (code.lastDay < LocalDate.now()) return json(mapOf("success" to false, "error" to "The promo code ${code.code} expired on ${code.lastDay}", "errorCode" to 0))
        return success(code.gives.map { mapOf("code" to code.code, "description" to it, "status" to "Valid until ${code.lastDay}") })
    }

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))
}
