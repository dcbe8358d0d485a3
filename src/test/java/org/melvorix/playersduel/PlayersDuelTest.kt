package org.melvorix.playersduel

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.github.terrakok.cicerone.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.playersduel.impl.presentation.screen.playersduel.PlayersDuelFragment
import org.melvorix.playersduel.impl.presentation.screen.playersduel.PlayersDuelScreen
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import stubs.PopularStandIn
import stubs.StandInServer

/** The game page's "Players duel" puts the game's players into two duel teams by the team builder. */
@RunWith(RobolectricTestRunner::class)
class PlayersDuelTest {

    /**
     * Waits for the main screen, then pushes the screen on the Menu tab's router.
     */
    private fun open(activity: FragmentActivity, screen: Screen) {
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(screen) }
    }

    /** Taps the team's "Add players", checks the builder's first player and adds him: his name. */
    private fun addFirstPlayer(duel: PlayersDuelFragment, button: View): String {
        button.performClick()
        // A lambda, so each call looks the dialog up again. The dialog is missing before it opens
        // and after it closes, and then the lambda returns null.
        val dialog = { duel.childFragmentManager.fragments.filterIsInstance<DialogFragment>().singleOrNull()?.dialog as? AlertDialog }
        // Waits until the builder's list has at least one row before reading it.
        AppDriver.waitFor { dialog()?.listView?.count?.let { it > 0 } == true }
        val list = dialog()!!.listView
        // The player's name is the first item's text up to " (", the part the team list is
        // expected to show.
        val name = list.adapter.getItem(0).toString().substringBefore(" (")
        // The row view can be missing if the list is not laid out yet. A new empty `View` is
        // passed then, because only the position selects the item.
        list.performItemClick(list.getChildAt(0) ?: View(list.context), 0, 0)
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the dialog to close, so the next call finds only its own dialog.
        AppDriver.waitFor { dialog() == null }
        return name
    }

    @Test
    fun `the game page's players duel takes a player into each team`() {
        val activity = AppDriver.launchWithServer().get()
        val game = StandInServer.routes.filterIsInstance<PopularStandIn>().first().games.first()
        open(activity, SportGameScreen(game.id))
        // The toolbar title filling in shows the game page has loaded before its menu action is
        // triggered.
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity)?.binding?.toolbar?.title?.isNotEmpty() == true }
        shownFragment<GameScreenFragment>(activity)!!.binding.toolbar.menu.performIdentifierAction(R.id.players_duel, 0)

        AppDriver.waitFor { shownFragment<PlayersDuelFragment>(activity)?.binding?.content?.isShown == true }
        val duel = shownFragment<PlayersDuelFragment>(activity)!!
        // The duel screen's subtitle is the game's two team names joined by " - ".
        assertEquals("${game.team1} - ${game.team2}", duel.binding.toolbar.subtitle.toString())
        val first = addFirstPlayer(duel, duel.binding.btnAddFirstTeam)
        val second = addFirstPlayer(duel, duel.binding.btnAddSecondTeam)
        // After one player is added to each side, both counters read 1.
        AppDriver.waitFor { duel.binding.tvFirstTeam.text.toString() == "Team 1: 1" && duel.binding.tvSecondTeam.text.toString() == "Team 2: 1" }
        AppDriver.waitFor { findText(duel.binding.rvFirstTeam, first).isNotEmpty() && findText(duel.binding.rvSecondTeam, second).isNotEmpty() }
        // Each team's builder gave a different first player.
        assertTrue(first != second)
    }

    @Test
    fun `a game the server does not know shows the error view`() {
        val activity = AppDriver.launchWithServer().get()
        open(activity, PlayersDuelScreen(1))
        AppDriver.waitFor { shownFragment<PlayersDuelFragment>(activity)?.binding?.lottieEmptyView?.isShown == true }
        val duel = shownFragment<PlayersDuelFragment>(activity)!!
        // Once the empty view shows, the content and the progress bar are both hidden.
        assertTrue(!duel.binding.content.isShown && !duel.binding.progress.isShown)
    }
}
