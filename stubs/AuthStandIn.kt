/*
 * Stand-in for the accounts part of the company's API server (not the real one): the registration
 * forms and lists, registration (required fields, unique phone and e-mail, password rules, proof of
 * work), sign-in by login and password, by PIN or by a social network (its person gets an account on first
 * sign-in), and the signed-in user's profile. Accounts live
 * in memory for the life of the server.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class AuthStandIn : StandInRoutes {

    class Account(
        val userId: Long,
        @Volatile var password: String,
        val phone: String,
        val email: String,
        val fields: Map<String, String>,
        @Volatile var pin: String = "",
    )

    private class Country(val id: Int, val name: String, val phoneCode: String, val currencyId: Int)

    private val gson = Gson()
    private val accounts = ConcurrentHashMap<Long, Account>()
    private val sessions = ConcurrentHashMap<String, Long>()
    private val socialAccounts = ConcurrentHashMap<String, Account>()
    private val nextUserId = AtomicLong(FIRST_USER_ID)

    override fun answer(request: StandInRequest): MockResponse? = when ("${request.method} ${request.path}") {
        "GET /Account/Registration/Fields" -> success(forms.map { (type, fields) ->
            mapOf("type" to type, "fields" to fields.map { (name, required) -> mapOf("name" to name, "required" to required) })
        })
        "GET /Account/Registration/Settings" -> success(
            mapOf("minLength" to MIN_LENGTH, "maxLength" to MAX_LENGTH, "needDigit" to true, "needLetter" to true, "needUpperCase" to true)
        )
        "GET /Account/Registration/List" -> success(list(request))
        "GET /Account/Registration/Rules" -> success(RULES_TEXT)
        "POST /Account/Registration/CheckPassword" -> body(request).let {
            val time = it.get("time")?.asLong ?: 0L
            success(passwordKeepsRules(it.string("password")) && Math.abs(System.currentTimeMillis() / 1000 - time) <= MAX_CLOCK_SKEW_SECONDS)
        }
        "POST /Account/Registration/Register" -> register(body(request))
        "POST /Account/Auth/Login" -> body(request).let { login ->
            val account = accountOf(login.string("login"))
            when {
                !powSolved(login) -> refusal("The proof of work is missing")
                account == null || account.password != login.string("password") -> refusal(INCORRECT_LOGIN)
                else -> success(session(account))
            }
        }
        "POST /Account/Auth/SocialLogin" -> body(request).let { login ->
            val socialId = login.string("socialType") + ":" + login.string("login")
            when {
                !powSolved(login) -> refusal("The proof of work is missing")
                login.string("token").isEmpty() -> refusal(INCORRECT_LOGIN)
                else -> success(session(socialAccounts.getOrPut(socialId) { socialAccount(login) }))
            }
        }
        "POST /Account/Auth/PinLogin" -> body(request).let { login ->
            val account = accountOf(login.string("login"))
            when {
                !powSolved(login) -> refusal("The proof of work is missing")
                account == null || account.pin.isEmpty() || account.pin != login.string("pin") -> refusal(INCORRECT_PIN)
                else -> success(session(account))
            }
        }
        "POST /Account/Pin/Set" -> signedIn(request)?.let { account ->
            val pin = body(request).string("pin")
            if (pin.isEmpty() || pin.length == PIN_LENGTH && pin.all(Char::isDigit)) { // an empty PIN removes it
                account.pin = pin
                success(true)
            } else {
                refusal("The PIN must be $PIN_LENGTH digits")
            }
        } ?: refusal(NOT_SIGNED_IN)
        "GET /User/Profile" -> signedIn(request)?.let { account ->
            json(
                mapOf(
                    "id" to account.userId,
                    "verificationStatus" to 0,
                    "phone" to account.phone,
                    "countryId" to (account.fields["COUNTRY"]?.toIntOrNull() ?: 0),
                )
            )
        } ?: MockResponse().setResponseCode(401)
        "POST /User/RefreshToken" -> signedIn(request)?.let { json(mapOf("token" to request.token)) }
            ?: MockResponse().setResponseCode(401)
        else -> null
    }

    /** The account signed in with the request's token. */
    fun signedIn(request: StandInRequest): Account? = sessions[request.token]?.let(accounts::get)

    private fun register(request: JsonObject): MockResponse {
        if (!powSolved(request)) return refusal("The proof of work is missing")
        val type = request.get("type")?.asInt ?: 0
        val form = forms[type] ?: return refusal("Unknown way to register")
        val fields = request.getAsJsonObject("fields")?.entrySet()?.associate { it.key to it.value.asString }.orEmpty()
        val errors = linkedMapOf<String, String>()
        form.filter { (name, required) -> required && fields[name].isNullOrBlank() }.forEach { (name, _) -> errors[name] = REQUIRED }
        if (form.containsKey(RULES) && fields["RULES_CONFIRMATION"] != "true") errors["RULES_CONFIRMATION"] = ACCEPT_RULES
        val phone = fields["PHONE"].orEmpty().filter { it.isDigit() || it == '+' }
        val email = fields["EMAIL"].orEmpty().trim()
        val password = fields["PASSWORD"].orEmpty()
        if (phone.isNotEmpty() && phone.count(Char::isDigit) < MIN_PHONE_DIGITS) errors.putIfAbsent("PHONE", WRONG_PHONE)
        if (phone.isNotEmpty() && accounts.values.any { it.phone == phone }) errors.putIfAbsent("PHONE", PHONE_TAKEN)
        if (email.isNotEmpty() && !EMAIL.matches(email)) errors.putIfAbsent("EMAIL", WRONG_EMAIL)
        if (email.isNotEmpty() && accounts.values.any { it.email.equals(email, ignoreCase = true) }) errors.putIfAbsent("EMAIL", EMAIL_TAKEN)
        if (password.isNotEmpty() && !passwordKeepsRules(password)) errors.putIfAbsent("PASSWORD", WEAK_PASSWORD)
        if (form.containsKey("REPEAT_PASSWORD") && fields["REPEAT_PASSWORD"].orEmpty().isNotEmpty() && fields["REPEAT_PASSWORD"] != password) {
            errors.putIfAbsent("REPEAT_PASSWORD", PASSWORDS_DIFFER)
        }
        if (errors.isNotEmpty()) return success(mapOf("fieldErrors" to errors))
        val account = Account(nextUserId.getAndIncrement(), password, phone, email, fields)
        accounts[account.userId] = account
        return success(session(account) + ("password" to password))
    }

    /** The account a social network's person gets on first sign-in. */
    private fun socialAccount(login: JsonObject): Account = Account(
        nextUserId.getAndIncrement(), UUID.randomUUID().toString(), "", "",
        mapOf("FIRST_NAME" to login.string("name"), "LAST_NAME" to login.string("surname")),
    ).also { accounts[it.userId] = it }

    fun session(account: Account): Map<String, Any> {
        val token = UUID.randomUUID().toString()
        sessions[token] = account.userId
        return mapOf("userId" to account.userId, "token" to token)
    }

    /** An account by its number, e-mail or phone. */
    fun accountOf(login: String): Account? {
        val digits = login.filter { it.isDigit() || it == '+' }
        return login.trim().toLongOrNull()?.let(accounts::get)
            ?: accounts.values.firstOrNull { it.email.isNotEmpty() && it.email.equals(login.trim(), ignoreCase = true) }
            ?: accounts.values.firstOrNull { digits.isNotEmpty() && it.phone == digits }
    }

    private fun list(request: StandInRequest): List<Map<String, Any>> = when (request.query("kind")) {
        "countries", "citizenships" -> countries.map { mapOf("id" to it.id, "name" to it.name, "code" to it.phoneCode) }
        "currencies" -> currencies.map { (id, code) -> mapOf("id" to id, "name" to code, "code" to code) }
        "bonuses" -> {
            val currency = currencies[request.query("currencyId")?.toIntOrNull()]
                ?: currencies[countries.firstOrNull { it.id == request.query("countryId")?.toIntOrNull() }?.currencyId]
            if (currency == null) emptyList() else listOf(
                mapOf("id" to 1, "name" to "Sports: 100% of the first deposit, up to 100 $currency"),
                mapOf("id" to 2, "name" to "Casino: 150% of the first deposit, up to 150 $currency"),
                mapOf("id" to 3, "name" to "No bonus"),
            )
        }
        "regions" -> request.query("countryId")?.toIntOrNull()?.let { country ->
            (1..3).map { mapOf("id" to country * 100 + it, "name" to "Region $it") }
        }.orEmpty()
        "cities" -> request.query("regionId")?.toIntOrNull()?.let { region ->
            (1..3).map { mapOf("id" to region * 100 + it, "name" to "City $it") }
        }.orEmpty()
        "documents" -> listOf(mapOf("id" to 1, "name" to "Passport"), mapOf("id" to 2, "name" to "Driving licence"))
        else -> emptyList()
    }

    /** The name of the country [id] of the registration list. */
    fun countryName(id: Int): String? = countries.firstOrNull { it.id == id }?.name

    fun passwordKeepsRules(password: String): Boolean =
        password.length in MIN_LENGTH..MAX_LENGTH && password.any(Char::isDigit) && password.any(Char::isLetter) &&
            password.any(Char::isUpperCase)

    fun powSolved(request: JsonObject): Boolean {
        val prefix = request.string("powPrefix")
        val suffix = request.string("powSuffix")
        return prefix.isNotEmpty() && MessageDigest.getInstance("SHA-256").digest("$prefix$suffix".toByteArray())[0] == 0.toByte()
    }

    private fun body(request: StandInRequest): JsonObject =
        runCatching { gson.fromJson(request.body, JsonObject::class.java) }.getOrNull() ?: JsonObject()

    private fun JsonObject.string(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    private fun refusal(message: String): MockResponse = json(mapOf("success" to false, "error" to message, "errorCode" to 0))

    private companion object {
        const val FIRST_USER_ID = 10_000_001L
        const val MIN_LENGTH = 8
        const val MAX_LENGTH = 30
        const val PIN_LENGTH = 4
        const val MIN_PHONE_DIGITS = 9
        const val MAX_CLOCK_SKEW_SECONDS = 600
        const val RULES = "RULES_CONFIRMATION"
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

        const val REQUIRED = "Fill in this field"
        const val ACCEPT_RULES = "Accept the rules to register"
        const val WRONG_PHONE = "Enter the whole phone number"
        const val PHONE_TAKEN = "This phone number is already registered"
        const val WRONG_EMAIL = "Enter a valid e-mail"
        const val EMAIL_TAKEN = "This e-mail is already registered"
        const val WEAK_PASSWORD = "The password does not meet the requirements"
        const val PASSWORDS_DIFFER = "The passwords do not match"
        const val INCORRECT_LOGIN = "Incorrect login or password"
        const val INCORRECT_PIN = "Incorrect PIN"
        const val NOT_SIGNED_IN = "Sign in first"

        /** Each way to register: its fields in order, and whether each is required. */
        val forms: Map<Int, Map<String, Boolean>> = mapOf(
            1 to linkedMapOf(
                "SOCIAL" to false, "COUNTRY" to true, "CURRENCY" to true, "BONUS" to false, "PHONE" to true, "EMAIL" to true,
                "PASSWORD" to true, "REPEAT_PASSWORD" to true, "FIRST_NAME" to true, "LAST_NAME" to true,
                "GENDER" to false, "PROMOCODE" to false, "RULES_CONFIRMATION" to true, "EMAIL_NEWS_CHECKBOX" to false,
                "POLITICALLY_EXPOSED_PERSON" to false,
            ),
            2 to linkedMapOf(
                "COUNTRY" to true, "CURRENCY" to true, "BONUS" to false, "PHONE" to true, "PASSWORD" to true,
                "RULES_CONFIRMATION" to true,
            ),
        )

        private val countries = listOf(
            Country(1, "Avalonia", "+371", 1),
            Country(2, "Borealis", "+372", 2),
            Country(3, "Caledonia", "+44", 3),
        )

        private val currencies = mapOf(1 to "EUR", 2 to "USD", 3 to "GBP")

        const val RULES_TEXT = "1. Only adults may register.\n2. One account per person.\n3. Bets are final once accepted."
    }
}
