/*
 * Drives the whole app under Robolectric on a tall 400dp-wide screen. It launches with the
 * StandInServer, registers a fresh account and opens a live game's page inside the Menu tab. It
 * then opens that page's notification settings, turns one event on and saves. The result is
 * checked on the server side rather than on screen: GameSubscriptionsStandIn must report exactly
 * the set {3} for this user and game, and nothing for a second id derived from the game's id.
 */
package org.melvorix.client1.new_arch.presentation.ui.game

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.GameSubscriptionsStandIn
import stubs.PopularStandIn
import stubs.StandInServer

/** A live game's page opens its notification settings: an event turned on and saved is subscribed on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class GameNotificationTest {

    /**
     * A getter, so each read looks the route up again; single() fails the test unless exactly one
     * GameSubscriptionsStandIn is registered.
     */
    private val standIn get() = StandInServer.routes.filterIsInstance<GameSubscriptionsStandIn>().single()

    /** From the game's page, the toolbar's notifications entry; taps [event] and saves. */
    private fun FragmentActivity.toggleAndSave(event: String) {
        val page = shownFragment<GameScreenFragment>(this) ?: error("no game page")
        // A non-empty toolbar title shows the page has loaded its game, and only then is the
        // notifications menu action fired.
        AppDriver.waitFor { page.binding.toolbar.title?.isNotEmpty() == true }
        page.binding.toolbar.menu.performIdentifierAction(R.id.game_notifications, 0)
        // The settings screen is used only once it both exists and shows [event], since its list
        // fills in after the fragment is created.
        AppDriver.waitFor { shownFragment<GameNotificationFragment>(this)?.view?.let { findText(it, event).isNotEmpty() } == true }
        val screen = shownFragment<GameNotificationFragment>(this)!!
        // The screen must not offer "Match start" for this game; the single() below also fails if
        // [event] appears more than once.
        assertTrue(findText(screen.requireView(), "Match start").isEmpty())
        findText(screen.requireView(), event).single().performClick()
        // The toggle is let settle before Save is pressed, so the saved settings include it.
        AppDriver.settle()
        screen.requireView().findViewById<android.view.View>(R.id.buttonSave).performClick()
    }

    @Test
    fun `an event turned on and saved is subscribed`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val app = activity.appComponent()
        val account = registerAccount(uniquePhone(), "Secret123")
        // The token is set on the running app, so the game page's later requests are made as this
        // account.
        app.tokenRefresher().token = account.token
        // The first live game in PopularStandIn's list; first throws if no game is live.
        val game = StandInServer.routes.filterIsInstance<PopularStandIn>().single().games.first { it.live }
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(SportGameScreen(game.id)) }
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity) != null }

        activity.toggleAndSave("Match result")
        // The save reaches the server asynchronously, so the test polls until exactly {3} is
        // subscribed instead of checking once.
        AppDriver.waitFor { standIn.subscribed(account.userId, game.id) == setOf(3) }
        // A second id built from the game's id, e.g. game 7 gives 71, must hold no subscriptions
        // after the save.
        assertEquals(emptySet<Int>(), standIn.subscribed(account.userId, game.id * 10 + 1))
    }
}
