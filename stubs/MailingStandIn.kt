/*
 * Stand-in for the mailing part of the company's API server (not the real one): a signed-in user's
 * e-mail and phone with whether each is activated (the account security stand-in's, which binding
 * and activating change) and the user's mailing subscriptions, all off for a new account and kept
 * per user; saving needs the captcha's proof of work and only names mailings it offers. A guest
 * gets 401.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class MailingStandIn(
    private val auth: () -> AuthStandIn,
    private val security: () -> SecurityStandIn,
) : StandInRoutes {

    /** The mailings that are on, per user id. */
    private val subscriptions = ConcurrentHashMap<Long, Set<Long>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.path != "/Account/Mailing/Settings") return null
        val account = auth().signedIn(request) ?: return MockResponse().setResponseCode(401)
        return when (request.method) {
            "GET" -> success(settings(account))
            "POST" -> {
                val body = runCatching { Gson().fromJson(request.body, JsonObject::class.java) }.getOrNull() ?: JsonObject()
                val changes = body.getAsJsonArray("subscriptions")?.map { it.asJsonObject }.orEmpty()
                when {
                    !auth().powSolved(body) -> refusal("The proof of work is missing")
                    changes.any { it.long("id") !in MAILINGS } -> refusal("Unknown mailing")
                    else -> {
                        subscriptions.compute(account.userId) { _, on ->
                            changes.fold(on.orEmpty()) { set, c -> if (c.bool("enabled")) set + c.long("id") else set - c.long("id") }
                        }
                        success(true)
                    }
                }
            }
            else -> null
        }
    }

    /** The mailings [userId] has on. */
    fun subscribed(userId: Long): Set<Long> = subscriptions[userId].orEmpty()

    private fun settings(account: AuthStandIn.Account): Map<String, Any> {
        val p = security().protectionsOf(account)
        val on = subscribed(account.userId)
        return mapOf(
            "email" to p.email, "emailActivated" to p.emailConfirmed,
            "phone" to p.phone, "phoneActivated" to p.phoneConfirmed,
            "subscriptions" to MAILINGS.map { (id, name) -> mapOf("id" to id, "name" to name, "enabled" to (id in on)) },
        )
    }

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    private fun refusal(message: String): MockResponse = json(mapOf("success" to false, "error" to message, "errorCode" to 0))

    private companion object {
        val MAILINGS = mapOf(
            1L to "News and promotions by e-mail",
            2L to "News and promotions by SMS",
            3L to "Bet results by e-mail",
            4L to "Deposits and withdrawals by SMS",
        )
    }
}
