/*
 * Stand-in for the start-up part of the company's API server (not the real one): the answers the
 * start screen's commands ask for, computed from the request.
 */
package stubs

import com.google.gson.Gson
import okhttp3.mockwebserver.MockResponse

class StartStandIn : StandInRoutes {

    private val gson = Gson()

    override fun answer(request: StandInRequest): MockResponse? = when ("${request.method} ${request.path}") {
        // How far the client's clock is behind the server's, in seconds.
        "GET /MainFeed/GetTimeDiff" ->
            ok(mapOf("seconds" to System.currentTimeMillis() / 1000 - (request.query("clientTime")?.toLongOrNull() ?: 0L)))
        else -> null
    }

    private fun ok(value: Any): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(value))
}
