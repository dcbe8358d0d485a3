/*
 * Stand-in for the company's API server's held sign-ins (not the real one): a sign-in from a new
 * place and a QR sign-in wait under a temporary token until the code sent for them by SMS, voice
 * call or e-mail (recorded in [sent]) is confirmed; three wrong codes end the token. A confirmed
 * new-place sign-in gets a session of the account; a confirmed QR sign-in is kept in [confirmedQr].
 * Also the stand-in for the authenticator app's socket (AuthenticatorSocketStandIn): no socket is
 * reachable here, so it reports that it is not available.
 */
package stubs

import authenticator.AuthenticatorEvent
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.models.TemporaryToken
import java.net.ConnectException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.mockwebserver.MockResponse
import org.melvorix.login.impl.data.AuthenticatorSocket
import stubs.StandInServer.json

class NewPlaceStandIn(private val auth: () -> AuthStandIn) : StandInRoutes {

    enum class Kind { NEW_PLACE, QR }

    private class Held(val userId: Long, val kind: Kind, val guid: String) {
        var code = ""
        var wrongCodes = 0
    }

    data class SentCode(val to: String, val code: String, val voice: Boolean)

    val sent = CopyOnWriteArrayList<SentCode>()
    val confirmedQr = CopyOnWriteArrayList<String>()

    private val gson = Gson()
    private val random = SecureRandom()
    private val held = ConcurrentHashMap<String, Held>()

    /** Holds a sign-in of [userId] until it is confirmed; its temporary token. */
    fun hold(userId: Long, kind: Kind): TemporaryToken {
        val token = TemporaryToken(UUID.randomUUID().toString(), UUID.randomUUID().toString())
        held[token.token] = Held(userId, kind, token.guid)
        return token
    }

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/Account/Confirmation/")) return null
        val body = runCatching { gson.fromJson(request.body, JsonObject::class.java) }.getOrNull() ?: JsonObject()
        val h = held[body.string("token")] ?: return refusal(EXPIRED, TOKEN_EXPIRED)
        val account = auth().accountOf(h.userId.toString()) ?: return refusal(EXPIRED, TOKEN_EXPIRED)
        return synchronized(h) {
            when (request.path.removePrefix("/Account/Confirmation/")) {
                "Info" -> success(mapOf("phone" to mask(account.phone), "email" to account.email))
                "SendSms" -> when {
                    !auth().powSolved(body) -> refusal("The proof of work is missing")
                    account.phone.isEmpty() -> refusal("No phone is bound to the account")
                    else -> send(h, account.phone, body.get("voice")?.asBoolean == true)
                }
                "SendMail" -> if (account.email.isEmpty()) refusal("No e-mail is bound to the account") else send(h, account.email, false)
                "Confirm" -> confirm(body.string("token"), h, body.string("code"))
                else -> null
            }
        }
    }

    private fun send(h: Held, to: String, voice: Boolean): MockResponse {
        h.code = (random.nextInt(900_000) + 100_000).toString()
        sent += SentCode(to, h.code, voice)
        return success(mapOf("phone" to mask(to), "email" to to, "seconds" to RESEND_SECONDS))
    }

    private fun confirm(token: String, h: Held, code: String): MockResponse = when {
        h.code.isEmpty() || code != h.code -> {
            h.wrongCodes++
            if (h.wrongCodes >= MAX_WRONG_CODES) {
                held.remove(token)
                refusal(EXPIRED, TOKEN_EXPIRED)
            } else {
                refusal(WRONG_CODE)
            }
        }
        else -> {
            held.remove(token)
            when (h.kind) {
                Kind.NEW_PLACE -> success(auth().session(auth().accountOf(h.userId.toString())!!))
                Kind.QR -> success(true).also { confirmedQr += h.guid }
            }
        }
    }

    private fun mask(to: String): String = if (to.length <= 4) to else to.take(4) + "*".repeat(to.length - 6) + to.takeLast(2)

    private fun JsonObject.string(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    private fun refusal(message: String, code: Int = 0): MockResponse =
        json(mapOf("success" to false, "error" to message, "errorCode" to code))

    companion object {
        const val WRONG_CODE = "Wrong code"
        const val EXPIRED = "The confirmation has expired, sign in again"
        const val TOKEN_EXPIRED = 100
        const val RESEND_SECONDS = 30L
        const val MAX_WRONG_CODES = 3
    }
}

/** The authenticator's socket: not reachable here, so the flow fails as a socket that cannot connect. */
class AuthenticatorSocketStandIn @Inject constructor() : AuthenticatorSocket {
    override fun events(token: TemporaryToken): Flow<AuthenticatorEvent> = flow {
        throw ConnectException("The authenticator is not available")
    }
}
