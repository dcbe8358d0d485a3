/*
 * Stand-in for the referral program part of the company's API server (not the real one): each
 * signed-in account's referrals (a name and the day they joined), answered for a span of days.
 * Referrals join through [addReferral] (sign-up through a referral link is not part of the app).
 * Kept in memory for the life of the server.
 */
package stubs

import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class ReferralStandIn(private val auth: () -> AuthStandIn) : StandInRoutes {

    class Referral(val id: Long, val name: String, val date: String)

    private val referrals = ConcurrentHashMap<Long, CopyOnWriteArrayList<Referral>>()

    /** [name] joined through [userId]'s link on [date] (yyyy-MM-dd). */
    fun addReferral(userId: Long, name: String, date: LocalDate) {
        val list = referrals.getOrPut(userId) { CopyOnWriteArrayList() }
        list.add(Referral(list.size + 1L, name, date.toString()))
    }

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.path != "/ReferralProgram/Referrals") return null
        val account = auth().signedIn(request) ?: return MockResponse().setResponseCode(401)
        val from = request.query("dateFrom").let { if (it == null) LocalDate.MIN else day(it) }
        val to = request.query("dateTo").let { if (it == null) LocalDate.MAX else day(it) }
        if (from == null || to == null || from > to) return refusal("Wrong span of days")
        val found = referrals[account.userId].orEmpty()
            .filter { LocalDate.parse(it.date) in from..to }
            .sortedByDescending { it.date }
        return json(mapOf("success" to true, "value" to found))
    }

    private fun day(text: String): LocalDate? = runCatching { LocalDate.parse(text) }.getOrNull()

    private fun refusal(message: String): MockResponse = json(mapOf("success" to false, "error" to message, "errorCode" to 0))
}
