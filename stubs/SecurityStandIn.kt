/*
 * Stand-in for the account-security part of the company's API server (not the real one): each signed-in
 * account's e-mail, phone, two-factor secret (checked as a time-based one-time code, RFC 6238) and
 * secret question, password changes (after a check of the current one), codes it "sends" by e-mail or SMS (recorded in [sent], where tests read them) and
 * checks. A phone or e-mail given at registration stays unconfirmed until a code confirms it. Kept in
 * memory for the life of the server.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class SecurityStandIn(private val auth: () -> AuthStandIn) : StandInRoutes {

    /** One account's protections; pending values wait for their code. */
    class Protections(
        @Volatile var email: String,
        @Volatile var phone: String,
    ) {
        @Volatile var emailConfirmed = false
        @Volatile var phoneConfirmed = false
        @Volatile var twoFactorSecret = ""
        @Volatile var pendingTwoFactorSecret = ""
        @Volatile var resetSecret = ""
        @Volatile var questionId = 0
        @Volatile var question = ""
        @Volatile var answer = ""
        @Volatile var giftTaken = false
        @Volatile var pendingEmail = ""
        @Volatile var pendingPhone = ""
        @Volatile var code = ""
        @Volatile var passwordToken = ""
    }

    /** A code sent to an address (e-mail or phone). */
    data class SentCode(val to: String, val code: String)

    val sent = CopyOnWriteArrayList<SentCode>()

    private val gson = Gson()
    private val random = SecureRandom()
    private val protections = ConcurrentHashMap<Long, Protections>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/Account/Security/")) return null
        val account = auth().signedIn(request) ?: return MockResponse().setResponseCode(401)
        val p = protectionsOf(account)
        val body = runCatching { gson.fromJson(request.body, JsonObject::class.java) }.getOrNull() ?: JsonObject()
        return synchronized(p) {
            when ("${request.method} ${request.path.removePrefix("/Account/Security/")}") {
                "GET Settings" -> success(settings(p))
                "POST Gift" -> gift(p, body)
                "POST Email/Bind" -> bindEmail(p, body.string("email"))
                "POST Email/SendCode" -> sendCode(p, p.pendingEmail, account.userId, body)
                "POST Email/Confirm" -> confirm(p, body.string("code")) {
                    p.email = p.pendingEmail
                    p.emailConfirmed = true
                }
                "POST Phone/SendCode" -> sendCode(p, body.string("phone").ifEmpty { p.pendingPhone.ifEmpty { p.phone } }.also { p.pendingPhone = it }, account.userId, body)
                "POST Phone/Confirm" -> confirm(p, body.string("code")) {
                    p.phone = p.pendingPhone
                    p.phoneConfirmed = true
                }
                "POST TwoFactor/Secret" -> success(newSecret().also { p.pendingTwoFactorSecret = it })
                "POST TwoFactor/Enable" -> enableTwoFactor(p, body.string("code"))
                "POST TwoFactor/Remove" -> removeTwoFactor(p, body.string("code"))
                "GET Questions" -> success(QUESTIONS.entries.map { mapOf("id" to it.key, "text" to it.value) })
                "POST Question" -> setQuestion(p, body)
                "POST Password/Check" -> when {
                    !auth().powSolved(body) -> refusal("The proof of work is missing")
                    body.string("password") != account.password -> refusal("Incorrect password")
                    else -> success(newSecret().also { p.passwordToken = it })
                }
                "POST Password/Change" -> changePassword(p, account, body)
                else -> null
            }
        }
    }

    /** The current one-time code for [secret], as an authenticator app shows it. */
    fun oneTimeCode(secret: String, timeMillis: Long = System.currentTimeMillis()): String {
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(base32(secret), "HmacSHA1")) }
        val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(timeMillis / 1000 / STEP_SECONDS).array())
        val offset = hash.last().toInt() and 0x0f
        val value = (ByteBuffer.wrap(hash, offset, 4).int and 0x7fffffff) % 1_000_000
        return value.toString().padStart(6, '0')
    }

    /** The protections of [account], as they start from its registration. */
    fun protectionsOf(account: AuthStandIn.Account): Protections =
        protections.getOrPut(account.userId) { Protections(account.email, account.phone) }

    /** The protections of the account with [userId] (for tests). */
    fun protectionsOf(userId: Long): Protections? = protections[userId]

    private fun settings(p: Protections) = mapOf(
        "email" to p.email, "emailConfirmed" to p.emailConfirmed,
        "phone" to p.phone, "phoneConfirmed" to p.phoneConfirmed,
        "twoFactorEnabled" to p.twoFactorSecret.isNotEmpty(), "secretQuestionSet" to p.answer.isNotEmpty(),
        "giftAvailable" to (fullyProtected(p) && !p.giftTaken),
    )

    private fun fullyProtected(p: Protections) =
        p.emailConfirmed && p.phoneConfirmed && p.twoFactorSecret.isNotEmpty() && p.answer.isNotEmpty()

    private fun gift(p: Protections, body: JsonObject): MockResponse = when {
        !auth().powSolved(body) -> refusal("The proof of work is missing")
        !fullyProtected(p) || p.giftTaken -> refusal("No gift is available")
        else -> {
            p.giftTaken = true
            success("$GIFT_POINTS promo points for a fully protected account")
        }
    }

    private fun bindEmail(p: Protections, email: String): MockResponse = when {
        !EMAIL.matches(email) -> refusal("Enter a valid e-mail")
        email.equals(p.email, ignoreCase = true) && p.emailConfirmed -> refusal("This e-mail is already bound")
        else -> success(email.also { p.pendingEmail = it })
    }

    private fun sendCode(p: Protections, to: String, userId: Long, body: JsonObject): MockResponse {
        if (!auth().powSolved(body)) return refusal("The proof of work is missing")
        if (to.isEmpty()) return refusal("Nothing to send the code to")
        p.code = (random.nextInt(900_000) + 100_000).toString()
        sent += SentCode(to, p.code)
        return success(mapOf("to" to to, "userId" to userId))
    }

    private fun confirm(p: Protections, code: String, apply: () -> Unit): MockResponse {
        if (p.code.isEmpty() || code != p.code) return refusal("Wrong code")
        p.code = ""
        apply()
        return success(true)
    }

    private fun enableTwoFactor(p: Protections, code: String): MockResponse {
        val secret = p.pendingTwoFactorSecret
        if (secret.isEmpty() || !codeFits(secret, code)) return refusal("Wrong code")
        p.twoFactorSecret = secret
        p.pendingTwoFactorSecret = ""
        p.resetSecret = newSecret()
        return success(p.resetSecret)
    }

    private fun removeTwoFactor(p: Protections, code: String): MockResponse {
        val secret = p.twoFactorSecret
        if (secret.isEmpty()) return refusal("Two-factor authentication is off")
        if (!codeFits(secret, code) && code.trim() != p.resetSecret) return refusal("Wrong code")
        p.twoFactorSecret = ""
        p.resetSecret = ""
        return success(true)
    }

    /** A new password, allowed by the token the current password's check gave. */
    private fun changePassword(p: Protections, account: AuthStandIn.Account, body: JsonObject): MockResponse {
        val password = body.string("password")
        return when {
            p.passwordToken.isEmpty() || body.string("token") != p.passwordToken -> refusal("Enter the current password again")
            !auth().passwordKeepsRules(password) -> refusal("The password does not meet the requirements")
            else -> {
                account.password = password
                p.passwordToken = ""
                success(true)
            }
        }
    }

    private fun setQuestion(p: Protections, body: JsonObject): MockResponse {
        val id = body.get("questionId")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        val question = if (id == OWN_QUESTION) body.string("question").trim() else QUESTIONS[id].orEmpty()
        val answer = body.string("answer").trim()
        return when {
            question.isEmpty() -> refusal("Choose or write a question")
            answer.length < MIN_ANSWER -> refusal("The answer is too short")
            else -> {
                p.questionId = id
                p.question = question
                p.answer = answer
                success(true)
            }
        }
    }

    /** A code fits the secret in this 30-second step or the one next to it (clock drift). */
    private fun codeFits(secret: String, code: String): Boolean {
        val now = System.currentTimeMillis()
        return (-1..1).any { oneTimeCode(secret, now + it * STEP_SECONDS * 1000) == code.trim() }
    }

    private fun newSecret(): String = (1..SECRET_LENGTH).map { BASE32[random.nextInt(32)] }.joinToString("")

    private fun base32(text: String): ByteArray {
        var buffer = 0
        var bits = 0
        val out = java.io.ByteArrayOutputStream()
        text.uppercase().filter { it in BASE32 }.forEach {
            buffer = (buffer shl 5) or BASE32.indexOf(it)
            bits += 5
            if (bits >= 8) {
                out.write(buffer shr (bits - 8) and 0xff)
                bits -= 8
            }
        }
        return out.toByteArray()
    }

    private fun JsonObject.string(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    private fun refusal(message: String): MockResponse = json(mapOf("success" to false, "error" to message, "errorCode" to 0))

    private companion object {
        const val STEP_SECONDS = 30L
        const val SECRET_LENGTH = 16
        const val BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        const val GIFT_POINTS = 100
        const val MIN_ANSWER = 3
        const val OWN_QUESTION = 0
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        val QUESTIONS = mapOf(
            1 to "Your mother's maiden name",
            2 to "The name of your first pet",
            3 to "The city you were born in",
            4 to "Your favourite book",
        )
    }
}
