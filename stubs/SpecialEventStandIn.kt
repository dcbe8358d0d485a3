/*
 * Stand-in for the special-event (tournament) part of the company's API server (not the real one):
 * one event with its stadiums. Answers come from the event's data below, filtered by the request.
 */
package stubs

import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class SpecialEventStandIn : StandInRoutes {

    private class Stadium(val id: Long, val title: String, val address: String, val capacity: Int)

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/SpecialEvent/")) return null
        val eventId = request.query("eventId")?.toIntOrNull()
        if (eventId != EVENT_ID) return json(mapOf("success" to false, "error" to "No event $eventId", "errorCode" to 0))
        return when ("${request.method} ${request.path}") {
            "GET /SpecialEvent/Stadiums" -> ok(mapOf("stadiums" to STADIUMS.map { mapOf("id" to it.id, "title" to it.title, "address" to it.address, "capacity" to it.capacity) }))
            else -> null
        }
    }

    private fun ok(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    companion object {
        const val EVENT_ID = 1

        private val STADIUMS = listOf(
            Stadium(1, "North Arena", "1 Harbour Road", 60000),
            Stadium(2, "River Park", "12 Mill Street", 42000),
            Stadium(3, "Hill Stadium", "3 Summit Avenue", 25500),
        )
    }
}
