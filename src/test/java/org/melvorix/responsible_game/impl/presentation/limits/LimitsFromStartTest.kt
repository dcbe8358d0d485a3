package org.melvorix.responsible_game.impl.presentation.limits

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.callback.tapOtherMenuEntry
import org.melvorix.client1.R
import org.melvorix.client1.app.AppComponent
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.responsible_game.impl.presentation.limits.betlimit.BetLimitFragment
import org.melvorix.responsible_game.impl.presentation.limits.reality.RealityFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.ResponsibleGameStandIn
import stubs.StandInServer

/** The bet and reality-check limits, from the app's start with a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class LimitsFromStartTest {

    private lateinit var main: Fragment
    private var userId = 0L
    /**
     * Looked up again on each read. single() fails unless exactly one ResponsibleGameStandIn is
     * registered among the server's routes.
     */
    private val standIn get() = StandInServer.routes.filterIsInstance<ResponsibleGameStandIn>().single()

    /**
     * Flattens the child-fragment tree depth-first, so each child comes before its own
     * descendants. The receiver itself is not included.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    private lateinit var app: AppComponent

    private fun signIn() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        app = activity.appComponent()
        val account = registerAccount(uniquePhone(), "Secret123")
        userId = account.userId
        // The token of the newly registered account goes into the running app, so the limits it
        // saves belong to userId, which the assertions look up.
        app.tokenRefresher().token = account.token
    }

    private inline fun <reified T : Fragment> open(screen: Screen): T {
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(screen) }
        // Waits until a resumed T exists anywhere under main, including nested children.
        // Afterwards single fails if two resumed T instances exist at once.
        AppDriver.waitFor { main.all().any { it is T && it.isResumed } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    /** Chooses the row [title], saves and answers the dialog that follows with [answer]. */
    private fun Fragment.chooseAndSave(title: String, answer: String) {
        // view is null until the fragment has created it, so it is checked before requireView can
        // throw.
        AppDriver.waitFor { view != null && findText(requireView(), title).isNotEmpty() }
        findText(requireView(), title).single().performClick()
        val save = requireView().findViewById<View>(R.id.buttonSave)
        AppDriver.waitFor { save.isEnabled }
        // The debounce is cleared right before the save click, which comes just after the row
        // click.
        resetDebounce()
        save.performClick()
        AppDriver.waitFor { childFragmentManager.fragments.any { it is DialogFragment && it.isResumed } }
        // Takes the last resumed dialog in the child manager's list, which is the one added most
        // recently.
        val dialog = childFragmentManager.fragments.filterIsInstance<DialogFragment>().last { it.isResumed }
        findText(dialog.requireView(), answer).single().performClick()
        // Lets the effects of the answer run before the caller's next wait or assertion.
        AppDriver.settle()
    }

    @Test
    fun betLimitIsSavedAndCannotBeRaisedDuringTheCoolingOff() {
        signIn()
        val screen = open<BetLimitFragment>(BetLimitScreen("WEEK"))
        screen.chooseAndSave("Bets up to 100", "Yes")
        // Both conditions are required: the server holds 100 for BET_WEEK and the limit screen is
        // no longer resumed.
        AppDriver.waitFor { standIn.limitOf(userId, "BET_WEEK").value == 100 && !screen.isResumed }

        val again = open<BetLimitFragment>(BetLimitScreen("WEEK"))
        again.chooseAndSave("Bets up to 500", "Yes")
        // A raise to 500 during the cooling-off ends in a dialog with an OK button. The server
        // value must still be 100.
        AppDriver.waitFor { again.childFragmentManager.fragments.any { it is DialogFragment && it.isResumed && findText(it.requireView(), "OK").isNotEmpty() } }
        assertEquals(100, standIn.limitOf(userId, "BET_WEEK").value)
    }

    @Test
    fun menuEntryOpensTheBetLimit() {
        signIn()
        // Reaches the bet limit through the menu entry a user taps, rather than through the router
        // as open does.
        tapOtherMenuEntry(main.requireActivity(), "Responsible gaming")
        AppDriver.waitFor { main.all().any { it is BetLimitFragment && it.isResumed } }
    }

    @Test
    fun realityCheckIntervalIsSaved() {
        signIn()
        open<RealityFragment>(RealityScreen()).chooseAndSave("Remind me every 30 minutes", "Yes")
        // The row for 30 minutes must end up stored as the value 30 under the REALITY key.
        AppDriver.waitFor { standIn.limitOf(userId, "REALITY").value == 30 }
    }
}
