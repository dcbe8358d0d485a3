/*
 * Checks the game page's upcoming-games list in two ways. The first test picks a game whose first
 * team has another non-live game in the same sport, so the list cannot be empty. It opens that
 * game's page and taps the statistic menu entry, then checks the first row names one of the game's
 * teams. Tapping that row must open a different, non-live game. The second test opens the list
 * screen directly for a game with nothing to come and expects the empty view instead of the list.
 */
package org.melvorix.statistic

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.launcher.findText
import org.melvorix.statistic.team.impl.team_future_match.presentation.fragment.TeamFeatureMatchFragment
import org.melvorix.statistic.team.impl.team_future_match.presentation.fragment.TeamFeatureMatchScreen
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import stubs.PopularStandIn
import stubs.StandInServer

/** The game page's "Upcoming games" lists its teams' games still to start; a game opens its page. */
@RunWith(RobolectricTestRunner::class)
class TeamFeatureMatchTest {

    @Test
    fun `the game page's upcoming games show its teams' next games and open one`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val games = StandInServer.routes.filterIsInstance<PopularStandIn>().first().games
        // A game qualifies only if some other game with a different id is not live, has the same
        // sport and has this game's team1 as either side. For example, if A–B is followed by a
        // non-live B–A in the same sport, then A–B qualifies.
        val game = games.first { g -> games.any { it.id != g.id && !it.live && it.sport.id == g.sport.id && g.team1 in listOf(it.team1, it.team2) } }
        // The game page is pushed on the menu tab's router, not reached by tapping through the UI.
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(SportGameScreen(game.id)) }
        // A missing error view makes the comparison null, not false, so this waits for the view to
        // exist and be hidden.
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity)?.view?.findViewById<TextView>(R.id.tvError)?.isShown == false }
        // A non-empty toolbar title shows the game has loaded, and the statistic menu item is only
        // tapped after that.
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity)!!.binding.toolbar.title?.isNotEmpty() == true }
        // performIdentifierAction runs the menu item as if the user had picked it.
        shownFragment<GameScreenFragment>(activity)!!.binding.toolbar.menu.performIdentifierAction(R.id.statistic_future_games, 0)

        // findViewHolderForAdapterPosition returns null until row 0 is bound, so this waits for at
        // least one row to be laid out.
        AppDriver.waitFor { shownFragment<TeamFeatureMatchFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.rvContent)?.findViewHolderForAdapterPosition(0) != null }
        val row = shownFragment<TeamFeatureMatchFragment>(activity)!!.requireView().findViewById<RecyclerView>(R.id.rvContent).findViewHolderForAdapterPosition(0)!!.itemView
        val teams = row.findViewById<TextView>(R.id.tvTeams).text.toString()
        // The row text is used as the failure message, and either of the game's teams is accepted.
        assertTrue(teams, game.team1 in teams || game.team2 in teams)
        row.performClick()

        // The wait ends only when the shown game page has a different id from the starting game,
        // which proves the tap navigated.
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity)?.getGameId()?.let { it != game.id } == true }
        val opened = shownFragment<GameScreenFragment>(activity)!!.getGameId()
        assertFalse(games.first { it.id == opened }.live)
    }

    @Test
    fun `a game whose teams have no games to come shows the empty view`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        // Game 20101 (Ice Hockey: Wolves - Rangers): neither team has another ice hockey game to come.
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(TeamFeatureMatchScreen("20101", 2)) }
        // The fragment's view must exist before its empty view can be looked up.
        AppDriver.waitFor { shownFragment<TeamFeatureMatchFragment>(activity)?.view != null }
        val view = shownFragment<TeamFeatureMatchFragment>(activity)!!.requireView()
        val empty = view.findViewById<View>(R.id.lottieEmptyView)
        // The lookup happens once, so the wait polls that same view until it becomes visible.
        AppDriver.waitFor { empty.isShown }
        assertTrue(findText(empty, "No upcoming games").isNotEmpty())
        // The list must be hidden while the empty view shows.
        assertFalse(view.findViewById<View>(R.id.rvContent).isShown)
    }
}
