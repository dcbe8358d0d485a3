/*
 * Opens a game page by id, enters its last games screen from the toolbar menu, then taps a game
 * card and a team button. Each step is checked on the screen it should open. First comes a game
 * page for a different game. After going back, the last games screen must show again, and then a
 * team squad that names the first team.
 */
package org.melvorix.statistic

import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.statistic.lastgames.presentation.LastGamesFragment
import org.melvorix.statistic.team.impl.team_squad.presentation.TeamSquadFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import stubs.PopularStandIn
import stubs.StandInServer

/** The game page's statistic entry opens its teams' last games; a game card opens that game, a team its squad. */
@RunWith(RobolectricTestRunner::class)
class LastGamesTest {

    @Test
    fun `the game page's last games show the teams' records and open a played game`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        // The first game of the first PopularStandIn route supplies the id and both team names
        // checked below.
        val game = StandInServer.routes.filterIsInstance<PopularStandIn>().first().games.first()
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(SportGameScreen(game.id)) }
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity) != null }
        val toolbar = shownFragment<GameScreenFragment>(activity)!!.binding.toolbar
        // Fires the statistic entry as if it had been chosen in the toolbar menu.
        toolbar.menu.performIdentifierAction(R.id.statistic_last_games, 0)

        // The second team's name on screen marks the last games as loaded.
        AppDriver.waitFor { shownFragment<LastGamesFragment>(activity)?.view?.let { findText(it, game.team2).isNotEmpty() } == true }
        val root = shownFragment<LastGamesFragment>(activity)!!.requireView()
        val list = root.findViewById<RecyclerView>(R.id.recycler)
        // Row 2 may be off screen, so it is scrolled to and waited on until it is bound. It must
        // be a game card, as the tap is expected to open a game page.
        list.scrollToPosition(2)
        AppDriver.waitFor { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Any game page whose id differs from the first game counts, which rules out the original
        // page still being the one shown.
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity)?.getGameId()?.let { it != game.id } == true }

        // Going back must land on the last games screen, not on the first game page.
        activity.onBackPressedDispatcher.onBackPressed()
        AppDriver.waitFor { shownFragment<LastGamesFragment>(activity) != null }
        // btnTeam1 opens the first team's squad, which is identified by the team's name in that
        // screen.
        shownFragment<LastGamesFragment>(activity)!!.requireView().findViewById<android.view.View>(R.id.btnTeam1).performClick()
        AppDriver.waitFor { shownFragment<TeamSquadFragment>(activity)?.view?.let { findText(it, game.team1).isNotEmpty() } == true }
    }
}
