/*
 * Opens the bet constructor from its menu entry on the Menu tab and drives it through
 * TeamActionDialog. Each act() taps a player and chooses move or clear, then waits until that
 * player's row changes. One test stays logged out and checks that bets appear only once both teams
 * have players, and vanish when one team is cleared. The other uses a fresh token and checks that
 * a stake of 10 leaves the balance 10 lower.
 */
package org.melvorix.bet_constructor

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.bet_constructor.impl.bets.presentation.BetConstructorBetsFragment
import org.melvorix.bet_constructor.impl.bets.presentation.TeamActionDialog
import org.melvorix.bet_constructor.impl.makebet.presentation.fragment.MakeBetSimpleFragment
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.makebet.api.ui.views.BetInput
import org.melvorix.main_menu.impl.navigation.MenuScreens
import org.melvorix.ui_common.router.NavBarScreenTypes
import com.melvorix.onexcore.configs.MenuItemModel
import org.robolectric.RobolectricTestRunner

/** The bet constructor: the screen the menu's Bet constructor entry names, opened on the menu tab's router. */
@RunWith(RobolectricTestRunner::class)
class BetConstructorTest {

    private lateinit var screen: BetConstructorBetsFragment

    /**
     * An empty token leaves the user logged out; any token is set on the shared TokenRefresher
     * before the screen opens.
     */
    private fun open(token: String) {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val app = activity.appComponent()
        app.tokenRefresher().token = token
        // !! throws if MenuScreens has no screen for BETCONSTRUCTOR.
        val entry = MenuScreens(app.authScreenFacade(), app.casinoScreenProvider(), app.tokenRefresher()).screen(MenuItemModel.BETCONSTRUCTOR)!!
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(entry) }
        // The screen counts as ready once its players list holds 8 rows.
        AppDriver.waitFor { shownFragment<BetConstructorBetsFragment>(activity)?.view?.findViewById<LinearLayout>(R.id.players)?.childCount == 8 }
        screen = shownFragment<BetConstructorBetsFragment>(activity)!!
    }

    private fun view(id: Int): View = screen.requireView().findViewById(id)
    private fun player(index: Int) = (view(R.id.players) as LinearLayout).getChildAt(index) as TextView
    private fun bets() = view(R.id.bets) as LinearLayout

    /** Taps the player, then the sheet's move (or clear) row, until the player's row changes. */
    private fun act(index: Int, move: Boolean) {
        val before = player(index).text.toString()
        player(index).performClick()
        AppDriver.waitFor { screen.childFragmentManager.fragments.any { it is TeamActionDialog && it.view != null } }
        val sheet = screen.childFragmentManager.fragments.filterIsInstance<TeamActionDialog>().single()
        (if (move) sheet.binding.moveContainer else sheet.binding.deleteContainer).performClick()
        // Waiting for both the changed row and the closed sheet keeps the next act() from finding
        // this sheet still open.
        AppDriver.waitFor { player(index).text.toString() != before && screen.childFragmentManager.fragments.none { it is TeamActionDialog } }
    }

    @Test
    fun playersMovedIntoTwoTeamsGiveBetsAndClearingOneTakesThemAway() {
        open("")
        act(0, move = true)
        act(1, move = true)
        // Players 0 and 1 both end in team 1, which gives no bets yet.
        assertTrue(player(1).text.endsWith("team 1"))
        assertEquals(0, bets().childCount)
        // A second move takes player 1 to team 2, and with both teams filled three bets are
        // offered.
        act(1, move = true)
        assertTrue(player(1).text.endsWith("team 2"))
        AppDriver.waitFor { bets().childCount == 3 }
        bets().getChildAt(1).performClick()
        // With no token, tapping a bet shows the log-in message instead of a bet form.
        AppDriver.waitFor { (view(R.id.message) as TextView).text.toString() == "Log in to place a bet" }
        act(0, move = false)
        // Clearing player 0 empties team 1, so every bet goes and the hint is shown.
        AppDriver.waitFor { bets().childCount == 0 }
        assertEquals(View.VISIBLE, view(R.id.betsHint).visibility)
    }

    @Test
    fun aBetOnTheTeamsTakesTheStakeFromTheBalance() {
        // nanoTime in the token gives each run a token it has not used before.
        open("bet-constructor-${System.nanoTime()}")
        val app = screen.requireActivity().appComponent()
        // Reads the money of the first non-bonus account, blocking until the repository answers.
        val money = { runBlocking { app.balanceRepository().accounts().first { !it.bonus }.money } }
        val before = money()
        act(2, move = true)
        act(3, move = true)
        // Player 2 goes to team 1, and player 3, moved twice, goes to team 2.
        act(3, move = true)
        AppDriver.waitFor { bets().childCount == 3 }
        bets().getChildAt(0).performClick()
        AppDriver.waitFor { screen.childFragmentManager.fragments.any { it is MakeBetSimpleFragment && it.view != null } }
        val page = screen.childFragmentManager.fragments.filterIsInstance<MakeBetSimpleFragment>().single().requireView()
        AppDriver.waitFor { page.findViewById<TextView>(R.id.balance).text.isNotEmpty() }
        val input = page.findViewById<BetInput>(R.id.betInput)
        input.viewBinding.sumField.setText("10")
        // possibleWin is already filled right after the sum is set, with no wait.
        assertTrue(input.viewBinding.possibleWin.text.isNotEmpty())
        input.viewBinding.makeBetButton.performClick()
        AppDriver.waitFor { page.findViewById<TextView>(R.id.message).text.startsWith("Bet ") }
        // The stake of 10 is the only change expected, within 1e-9 for floating point.
        assertEquals(before - 10, money(), 1e-9)
        page.findViewById<View>(R.id.historyButton).performClick()
        // The history button switches the nav bar to its History tab.
        AppDriver.waitFor { app.navBarRouter().currentTab() is NavBarScreenTypes.History }
    }
}
