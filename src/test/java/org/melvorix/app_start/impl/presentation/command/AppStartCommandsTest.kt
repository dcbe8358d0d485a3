package org.melvorix.app_start.impl.presentation.command

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.app.MelvorixApplication
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandInRequest
import stubs.StandInServer

/** The start screen's commands, step by step, as the stand-in sees their requests. */
@RunWith(RobolectricTestRunner::class)
class AppStartCommandsTest {

    private fun startAndWaitForMain(): List<StandInRequest> {
        // Taking the recorded requests first discards those of earlier tests, so the list returned
        // after the launch holds this launch's alone.
        StandInServer.takeRequests()
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        return StandInServer.takeRequests().map { StandInRequest(it) }
    }

    /** Where [request] was first asked for (it must have been). */
    private fun List<StandInRequest>.first(request: String): Int =
        indexOfFirst { "${it.method} ${it.path}" == request }.also { assertTrue(request, it >= 0) }

    @Test
    fun eachStepsRequestsGoOutOnlyOnceThePreviousStepIsDone() {
        val requests = startAndWaitForMain()
        // Each inner list is one step, and requests within a step may go out in any order. The map
        // turns each request into the index of its first occurrence.
        val steps = listOf(
            listOf("GET /Domain/Resolve", "GET /Prophylaxis/Check"),
            listOf("GET /Config/Remote", "GET /Update/Check"),
            listOf("GET /Geo/Ip"),
            listOf("GET /Strings/App"),
            listOf("GET /Dictionaries/Sports", "GET /Dictionaries/Events", "GET /Dictionaries/EventGroups"),
            listOf("GET /Dictionaries/Countries", "GET /Dictionaries/Currencies"),
            listOf("GET /MainFeed/GetTimeDiff", "GET /Games/Actions", "GET /Games/Preview",
                "GET /Registration/Fields", "GET /SpecialEvents/Top"),
        ).map { step -> step.map { requests.first(it) } }

        // For each pair of neighbouring steps, the latest index of the earlier step must be below
        // the earliest index of the next. For example, [0, 1] then [2, 3] passes, while [0, 3]
        // then [2, 4] fails.
        steps.zipWithNext().forEach { (done, next) -> assertTrue("$done before $next", done.max() < next.min()) }
        // A guest's user step asks nothing (a request with a token is an earlier test's signed-in app's).
        assertTrue(requests.take(steps.last().min()).none { it.path.startsWith("/User/") && it.token.isEmpty() })
    }

    @Test
    fun aSignedInUsersStepRefreshesTheTokenThenLoadsTheProfileThenTheBalances() {
        val account = registerAccount(uniquePhone(), "Secret123")
        (RuntimeEnvironment.getApplication() as MelvorixApplication).appComponent.tokenRefresher().token = account.token

        val requests = startAndWaitForMain()

        val order = listOf("GET /Dictionaries/Currencies", "POST /User/RefreshToken", "GET /User/Profile",
            "GET /User/Balances", "GET /MainFeed/GetTimeDiff").map { requests.first(it) }
        // Comparing the indices with their sorted copy checks that the five first occurrences rise
        // in the listed order. The failure message prints the indices.
        assertTrue(order.toString(), order == order.sorted())
    }
}
