/*
 * Opens a team's squad screen through the menu tab's router for a team known to play in more than
 * one championship. It waits for the first championship's name to appear and checks the strengths
 * section. Then it taps the second championship chip and expects the players text to change. The
 * players text is captured before the tap, so it can be compared afterwards.
 */
package org.melvorix.statistic

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.statistic.team.impl.team_squad.presentation.TeamSquadFragment
import org.melvorix.statistic.team.impl.team_squad.presentation.TeamSquadScreen
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import stubs.PopularStandIn
import stubs.StandInServer

/** A team's squad opens through the router: its championships as chips, a tap shows that championship's players. */
@RunWith(RobolectricTestRunner::class)
class TeamSquadTest {

    @Test
    fun `the squad shows the team's championships and the players of the one tapped`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val games = StandInServer.routes.filterIsInstance<PopularStandIn>().first().games
        // Collects every game in which g's team1 plays on either side and counts distinct
        // championships. More than one guarantees a second chip at position 1.
        val game = games.first { g -> games.filter { it.team1 == g.team1 || it.team2 == g.team1 }.distinctBy { it.champId }.size > 1 }
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) {
            // The screen takes the team name, the game id as a string and the sport id.
            it.navigateTo(TeamSquadScreen(game.team1, game.id.toString(), game.sport.id))
        }
        // Waits until the game's championship name appears anywhere in the squad view, which means
        // the first championship has loaded.
        AppDriver.waitFor { shownFragment<TeamSquadFragment>(activity)?.view?.let { findText(it, game.champName).isNotEmpty() } == true }
        val root = shownFragment<TeamSquadFragment>(activity)!!.requireView()
        assertTrue(findText(root, "Strengths").isNotEmpty())
        val players = root.findViewById<android.widget.TextView>(R.id.tvPlayers).text.toString()
        val chips = root.findViewById<RecyclerView>(R.id.rvChampionships)
        // A position has no view holder until it is laid out, so the chip list is scrolled before
        // position 1 is looked up.
        chips.scrollToPosition(1)
        AppDriver.waitFor { chips.findViewHolderForAdapterPosition(1) != null }
        chips.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The tap counts as applied once the tapped chip reports itself selected.
        AppDriver.waitFor { chips.findViewHolderForAdapterPosition(1)?.itemView?.isSelected == true }
        // The players text for the second championship must differ from the text captured for the
        // first.
        assertNotEquals(players, root.findViewById<android.widget.TextView>(R.id.tvPlayers).text.toString())
    }
}
