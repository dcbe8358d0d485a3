/*
 * Stand-in for the responsible-gaming part of the company's API server (not the real one): each
 * signed-in account's limits (bets per day/week/month, the reality-check interval). A limit may be
 * set or tightened at once; loosening or removing it is refused until a cooling-off period has
 * passed since it was last changed. Also: the actions taken on the reality-check lock, the
 * gambling exam (passed when no answer shows a risk), and a pending deposit-limit change each
 * account has until it approves or rejects it. Kept in memory for the life of the server.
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

    /** The reality-check actions each account sent, in order. */
    val realityActions = ConcurrentHashMap<Long, MutableList<String>>()

    /** The accounts that passed the gambling exam. */
    val examPassed: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    /** The accounts that decided on their pending deposit-limit change. */
    private val depositDecided: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.path !in PATHS) return null
        val account = auth().signedIn(request) ?: return MockResponse().setResponseCode(401)
        val body = runCatching { Gson().fromJson(request.body, JsonObject::class.java) }.getOrNull() ?: JsonObject()
        when ("${request.method} ${request.path}") {
            "POST /Account/RealityCheck" -> {
                val action = body.str("action").takeIf { it in REALITY_ACTIONS } ?: return refusal("Unknown action")
                realityActions.getOrPut(account.userId) { java.util.Collections.synchronizedList(mutableListOf()) }.add(action)
                return json(mapOf("success" to true, "value" to true))
            }
            "GET /Account/GamblingExam" -> return json(mapOf("success" to true, "value" to QUESTIONS.mapIndexed { i, q -> mapOf("id" to i + 1, "text" to q.first) }))
            "POST /Account/GamblingExam" -> return exam(account.userId, body.getAsJsonObject("answers") ?: JsonObject())
            "POST /Account/DepositLimit" -> return deposit(account.userId, body.str("action"))
        }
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

    /** Passed when every question is answered and no answer is the risky one. */
    private fun exam(userId: Long, answers: JsonObject): MockResponse {
        if (QUESTIONS.indices.any { !answers.has((it + 1).toString()) }) return refusal("Answer every question")
        val risky = QUESTIONS.indices.count { answers.get((it + 1).toString()).asBoolean == QUESTIONS[it].second }
        val passed = risky == 0
        if (passed) examPassed.add(userId) else examPassed.remove(userId)
        val message = if (passed) "You have passed the exam" else "You have not passed the exam: $risky of your answers show a risk"
        return json(mapOf("success" to true, "value" to mapOf("passed" to passed, "message" to message)))
    }

    /** Approving applies the pending change to the deposit limit, rejecting drops it; either only once. */
    private fun deposit(userId: Long, action: String): MockResponse {
        if (action != "APPROVE" && action != "REJECT") return refusal("Unknown action")
        if (!depositDecided.add(userId)) return refusal("No deposit limit change is waiting")
        if (action == "APPROVE") limitOf(userId, "DEPOSIT").apply { value = PENDING_DEPOSIT; changedAt = System.currentTimeMillis() }
        return json(mapOf("success" to true, "value" to true))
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
        const val PENDING_DEPOSIT = 1000
        val PATHS = setOf("/Account/Limits", "/Account/RealityCheck", "/Account/GamblingExam", "/Account/DepositLimit")
        val REALITY_ACTIONS = setOf("EXIT", "CONTINUE", "CONTINUE_CHECKBOX", "LOGOUT", "LOGOUT_CHECKBOX")

        /** The exam's questions and the answer that shows a risk. */
        val QUESTIONS = listOf(
            "Have you bet more than you could afford to lose?" to true,
            "Have you borrowed money to gamble?" to true,
            "Do you stop playing when you planned to?" to false,
        )
        val VALUES = mapOf("BET_DAY" to BETS, "BET_WEEK" to BETS, "BET_MONTH" to BETS, "REALITY" to listOf(0, 15, 30, 60, 120))
    }
}
