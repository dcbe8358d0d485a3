/*
 * Stand-in for the password-restore part of the company's API server (not the real one): a signed-out user
 * names an e-mail or phone, the accounts registered with it are found and a restore session starts; a code is
 * "sent" to that address (recorded in [sent], where tests read it), the code is checked, and then one of the
 * session's accounts gets a new password (the one the login stand-in accepts from then on). In memory.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class PasswordStandIn(private val auth: () -> AuthStandIn) : StandInRoutes {

    private class Session(val guid: String, val to: String, val accounts: List<Long>) {
        @Volatile var code = ""
        @Volatile var confirmed = false
    }

    val sent = CopyOnWriteArrayList<SecurityStandIn.SentCode>()

    private val gson = Gson()
    private val random = SecureRandom()
    private val sessions = ConcurrentHashMap<String, Session>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/Account/Restore/")) return null
        val body = runCatching { gson.fromJson(request.body, JsonObject::class.java) }.getOrNull() ?: JsonObject()
        val session = sessions[body.string("token")]
        return when ("${request.method} ${request.path.removePrefix("/Account/Restore/")}") {
            "POST Check" -> start(body)
            "POST SendCode" -> session?.let { synchronized(it) { sendCode(it) } } ?: expired()
            "POST CheckCode" -> session?.let { synchronized(it) { checkCode(it, body.string("code")) } } ?: expired()
            "POST SetPassword" -> session?.let { setPassword(body, it) } ?: expired()
            else -> null
        }
    }

    /** The accounts of the e-mail or phone named; a session for them, its token and guid. */
    private fun start(body: JsonObject): MockResponse {
        if (!auth().powSolved(body)) return refusal("The proof of work is missing")
        val value = body.string("value").trim()
        val account = auth().accountOf(value)?.takeIf {
            if (body.string("type") == "email") it.email.equals(value, ignoreCase = true)
            else value.filter { c -> c.isDigit() || c == '+' }.let { p -> p.isNotEmpty() && it.phone == p }
        } ?: return refusal("No account is registered with $value")
        val token = UUID.randomUUID().toString()
        sessions[token] = Session(UUID.randomUUID().toString(), value, listOf(account.userId))
        return success(mapOf("token" to token, "guid" to sessions.getValue(token).guid, "accounts" to listOf(account.userId)))
    }

    private fun sendCode(session: Session): MockResponse {
        session.code = (random.nextInt(900_000) + 100_000).toString()
        sent += SecurityStandIn.SentCode(session.to, session.code)
        return success(session.to)
    }

    private fun checkCode(session: Session, code: String): MockResponse {
        if (session.code.isEmpty() || code.trim() != session.code) return refusal("Wrong code")
        session.confirmed = true
        return success(session.accounts)
    }

    private fun setPassword(body: JsonObject, session: Session): MockResponse {
        val userId = body.get("userId")?.asLong ?: 0L
        val password = body.string("password")
        val account = auth().accountOf(userId.toString())
        return when {
            !session.confirmed -> refusal("Confirm the restore with the code first")
            account == null || userId !in session.accounts -> refusal("Choose one of the accounts found")
            !auth().passwordKeepsRules(password) -> refusal("The password does not meet the requirements")
            else -> {
                account.password = password
                sessions.values.remove(session)
                success(true)
            }
        }
    }

    private fun expired(): MockResponse = refusal("The restore session has expired")

    private fun JsonObject.string(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    private fun refusal(message: String): MockResponse = json(mapOf("success" to false, "error" to message, "errorCode" to 0))
}
