/*
 * Stand-in for the support "call me back" part of the company's API server (not the real one): the
 * call subjects, ordering a call (with a proof of work) for the signed-in user, the user's ordered
 * calls, and cancelling one that still waits (it leaves the list).
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class CallbackStandIn(private val auth: () -> AuthStandIn) : StandInRoutes {

    private class Call(val id: Long, val userId: Long, val phone: String, val date: Long, val theme: String)

    private val calls = CopyOnWriteArrayList<Call>()
    private val ids = AtomicLong(FIRST_ID)

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/Account/Callback/")) return null
        if (request.path == "/Account/Callback/Themes") return success(THEMES.map { (id, name) -> mapOf("id" to id, "name" to name) })
        val account = auth().signedIn(request) ?: return refusal(SIGN_IN)
        val body = runCatching { Gson().fromJson(request.body, JsonObject::class.java) }.getOrNull() ?: JsonObject()
        return when ("${request.method} ${request.path}") {
            "POST /Account/Callback/Order" -> order(account.userId, body)
            "GET /Account/Callback/History" -> success(calls.filter { it.userId == account.userId }.map {
                mapOf("id" to it.id, "phone" to it.phone, "date" to it.date, "theme" to it.theme, "status" to WAITING)
            })
            "POST /Account/Callback/Delete" -> {
                val id = body.getAsJsonObject("body")?.get("id")?.asLong
                val call = calls.firstOrNull { it.id == id && it.userId == account.userId } ?: return refusal(NO_SUCH_CALL)
                calls.remove(call)
                success(mapOf("message" to "The call to ${call.phone} is cancelled"))
            }
            else -> null
        }
    }

    private fun order(userId: Long, request: JsonObject): MockResponse {
        val pow = JsonObject().apply {
            addProperty("powPrefix", request.get("captchaId")?.asString.orEmpty())
            addProperty("powSuffix", request.get("captchaValue")?.asString.orEmpty())
        }
        if (!auth().powSolved(pow)) return refusal("The proof of work is missing")
        val body = request.getAsJsonObject("body") ?: JsonObject()
        val phone = body.get("phone")?.asString.orEmpty().filter(Char::isDigit)
        val theme = THEMES[body.get("callThemeId")?.asInt] ?: return refusal("Choose the subject of the call")
        val country = auth().countryName(body.get("countryId")?.asInt ?: -1) ?: return refusal("Choose the country of the phone")
        return when {
            phone.length !in MIN_DIGITS..MAX_DIGITS -> refusal("Wrong phone number format")
            calls.any { it.userId == userId && it.phone == phone } -> refusal("A call to $phone is already waiting")
            else -> {
                calls += Call(ids.incrementAndGet(), userId, phone, System.currentTimeMillis() / 1000, theme)
                success(mapOf("message" to "We will call you back at $phone ($country): $theme"))
            }
        }
    }

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    private fun refusal(message: String): MockResponse = json(mapOf("success" to false, "error" to message, "errorCode" to 0))

    private companion object {
        const val FIRST_ID = 500L
        const val WAITING = 0
        const val MIN_DIGITS = 5
        const val MAX_DIGITS = 12
        const val SIGN_IN = "Sign in to order a call"
        const val NO_SUCH_CALL = "There is no such call request"
        val THEMES = mapOf(1 to "Deposit", 2 to "Withdrawal", 3 to "Account")
    }
}
