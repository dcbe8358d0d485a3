package org.melvorix.feature.teamgames

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gamecard.GameCardUiModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.feature.teamgames.impl.presentation.TeamGamesFragment
import org.melvorix.feature.teamgames.impl.presentation.TeamGamesScreen
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import stubs.PopularStandIn
import stubs.StandInServer
import teamgamesadapter.TeamGamesAdapter

/** A team tapped on the game page's card lists the team's live and line games; a card opens its game. */
@RunWith(RobolectricTestRunner::class)
class TeamGamesTest {

    @Test
    fun `a team on the game page lists its live and line games, and a game card opens that game's page`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val games = StandInServer.routes.filterIsInstance<PopularStandIn>().first().games
        val game = games.first()
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(SportGameScreen(game.id)) }
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity)?.view?.let { findText(it, game.team1).isNotEmpty() } == true }
        // Tapping the first team's name opens that team's games list.
        shownFragment<GameScreenFragment>(activity)!!.requireView().findViewById<View>(R.id.tvOneTeamName).performClick()

        // A game belongs to the team if the team plays on either side.
        val teamGames = games.filter { game.team1 == it.team1 || game.team1 == it.team2 }
        val list = { shownFragment<TeamGamesFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.gamesList) }
        val cards = { (list()?.adapter as? TeamGamesAdapter)?.items.orEmpty().filterIsInstance<GameCardUiModel>() }
        AppDriver.waitFor { cards().isNotEmpty() }
        // Expects live games first and line games after, each group ordered by start time. For
        // example, live A at 5, line B at 1 and live C at 2 give the order C, A, B.
        assertEquals(listOf(true, false).flatMap { live -> teamGames.filter { it.live == live }.sortedBy { it.startTime }.map { it.id } }, cards().map { it.event.id })

        val items = (list()!!.adapter as TeamGamesAdapter).items
        // Picks the first card for a game other than the one already open, so the final wait can
        // tell a new page from the old one; indexOfFirst gives -1 if there is none, and items[-1]
        // then throws.
        val position = items.indexOfFirst { it is GameCardUiModel && it.event.id != game.id }
        val other = (items[position] as GameCardUiModel).event.id
        list()!!.scrollToPosition(position)
        // The view holder exists only once the scroll has laid the row out, so the test waits
        // before clicking it.
        AppDriver.waitFor { list()!!.findViewHolderForAdapterPosition(position) != null }
        // Clears the debounce state left by the earlier tap on the team name, so this click is not
        // dropped.
        resetDebounce()
        list()!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity)?.getGameId() == other }
    }

    @Test
    fun `a team with no games shows the empty view`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(TeamGamesScreen(0L)) }
        AppDriver.waitFor { shownFragment<TeamGamesFragment>(activity)?.view?.findViewById<View>(R.id.lottieEmptyView)?.isShown == true }
    }
}
