/*
 * Drives two statistic entries of the game page through shared helpers. openEntry launches the
 * app, opens a game page on the menu tab and taps a toolbar menu entry. pick taps a selector
 * button, then the matching row of the bottom sheet that opens. The tennis test narrows wins by
 * match type, then by an earlier season, and expects the count to change each time. The Grand Prix
 * test picks an earlier season, checks the title and row count, then goes back and expects the
 * related-games fragment on the rebuilt page.
 */
package org.melvorix.statistic

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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
import org.melvorix.related.api.presentation.RelatedFragment
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.statistic.grand_prix.presentation.GrandPrixFragment
import org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.WinsAndLossesFragment
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import stubs.PopularStandIn
import stubs.StandInServer
import stubs.TennisGrandPrixStandIn

/** The game page's wins and losses (tennis) and Grand Prix entries, each re-read on a sheet's pick. */
@RunWith(RobolectricTestRunner::class)
class TennisGrandPrixTest {

    /** Opens the game's page (with [related], once its related games show: a game without markets) and taps its statistic [entry]. */
    private fun openEntry(gameId: Long, entry: Int, related: Boolean = false): FragmentActivity {
        // Each call launches a fresh activity, and the one returned is used for all later lookups.
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(SportGameScreen(gameId)) }
        // The toolbar title is only set once the game has loaded, so the menu is tapped after
        // that.
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity)?.binding?.toolbar?.title?.isNotEmpty() == true }
        // With related set, the related-games fragment must be shown before the entry opens, so
        // the back step can later check that it returns.
        if (related) AppDriver.waitFor { shownFragment<RelatedFragment>(activity) != null }
        shownFragment<GameScreenFragment>(activity)!!.binding.toolbar.menu.performIdentifierAction(entry, 0)
        return activity
    }

    /** Taps [button], then the row [text] of the sheet it opens. */
    private fun pick(activity: FragmentActivity, button: View, text: String) {
        button.performClick()
        // The sheet only exists after the button's click, so the lookup is repeated on each poll.
        // singleOrNull gives null unless exactly one view carries the text.
        val row = { shownFragment<BaseBottomSheetDialogFragment<*>>(activity)?.view?.let { findText(it, text).singleOrNull() } }
        AppDriver.waitFor { row() != null }
        // The row found by the wait is looked up again before the click.
        row()!!.performClick()
    }

    @Test
    fun `a tennis player's wins and losses follow the match type and season picked`() {
        val game = StandInServer.routes.filterIsInstance<PopularStandIn>().first().games.first { it.sport.name == "Tennis" }
        val activity = openEntry(game.id, R.id.statistic_wins_and_losses)
        val view = { shownFragment<WinsAndLossesFragment>(activity)?.view }
        val text = { id: Int -> view()?.findViewById<TextView>(id)?.text?.toString().orEmpty() }
        // Waits for loaded wins and for the match type still at its default, "All".
        AppDriver.waitFor { text(R.id.tvWins).isNotEmpty() && text(R.id.btnMatchType) == "All" }
        // The player shown must be the game's first team.
        assertEquals(game.team1, text(R.id.tvPlayer))
        val allWins = text(R.id.tvWins)

        pick(activity, view()!!.findViewById(R.id.btnMatchType), "Grand Slam")
        AppDriver.waitFor { text(R.id.btnMatchType) == "Grand Slam" }
        // Reads the number after the first space. For example, "Wins 12" gives 12, and toInt
        // throws if the rest is not a whole number.
        val wins = { text(R.id.tvWins).substringAfter(' ').toInt() }
        // The assertion message shows the Grand Slam text against the text for all matches.
        assertTrue("${text(R.id.tvWins)} < $allWins", wins() < allWins.substringAfter(' ').toInt())

        val slamWins = wins()
        // The season button shows a year as a number, and the season one below it is picked.
        val earlier = (text(R.id.btnSeason).toInt() - 1).toString()
        pick(activity, view()!!.findViewById(R.id.btnSeason), earlier)
        // The season change must keep the chosen match type.
        AppDriver.waitFor { text(R.id.btnSeason) == earlier && text(R.id.btnMatchType) == "Grand Slam" }
        assertTrue(wins() != slamWins)
    }

    @Test
    fun `a Grand Prix season picked shows its results`() {
        val activity = openEntry(TennisGrandPrixStandIn.F1_GAME.id, R.id.statistic_grand_prix, related = true)
        val view = { shownFragment<GrandPrixFragment>(activity)?.view }
        // Counts as 0 while the fragment, list or adapter is missing, so the wait below needs real
        // results.
        val rows = { view()?.findViewById<RecyclerView>(R.id.rvResults)?.adapter?.itemCount ?: 0 }
        AppDriver.waitFor { rows() > 0 }
        val season = view()!!.findViewById<TextView>(R.id.btnSeasons)
        // Picks the season two below the one shown.
        val earlier = (season.text.toString().toInt() - 2).toString()

        pick(activity, season, earlier)
        // The title must follow the season picked, which proves the results were re-read for it.
        AppDriver.waitFor { season.text.toString() == earlier && view()!!.findViewById<TextView>(R.id.tvTitle).text.toString() == "Monaco Grand Prix $earlier" }
        assertEquals(10, rows())

        // Back to the game page: its related games' fragment is put back into the rebuilt page.
        activity.onBackPressedDispatcher.onBackPressed()
        // Only works because openEntry waited for the related fragment before leaving the page.
        AppDriver.waitFor { shownFragment<RelatedFragment>(activity) != null }
    }
}
