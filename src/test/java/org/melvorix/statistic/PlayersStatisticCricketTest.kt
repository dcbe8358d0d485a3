/*
 * Checks the cricket players statistic screen for two games, one under way and one not started.
 * openStatistic opens the game page by id, fires its players statistic menu entry and hands back
 * the activity and the statistic view. The test then reads the table as a flat list of texts and
 * watches it change as the team tab, the innings chip, the batting or bowling selector and the
 * results button are used. resetDebounce comes before each tap so a gate left by the previous tap
 * does not swallow it.
 */
package org.melvorix.statistic

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.dialogs.SelectorsBottomSheetFragment
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.PlayersStatisticCricketFragment
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.results.PlayersStatisticCricketResultsFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.segmentedcontrol.SegmentedGroup
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner

/** A cricket game page's "Players statistic": team tabs, innings chips, batting/bowling, the innings' results. */
@RunWith(RobolectricTestRunner::class)
class PlayersStatisticCricketTest {

    /**
     * Collects every TextView's text under a view, depth first in child order; views that are
     * neither a TextView nor a ViewGroup give nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the activity along with the view, since the selector sheet and the results page are
     * found through the activity afterwards.
     */
    private fun openStatistic(gameId: Long): Pair<androidx.fragment.app.FragmentActivity, View> {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(SportGameScreen(gameId)) }
        // Waiting for a toolbar title means the game has loaded before its menu entry is fired.
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity)?.binding?.toolbar?.title?.isNotEmpty() == true }
        shownFragment<GameScreenFragment>(activity)!!.binding.toolbar.menu.performIdentifierAction(R.id.statistic_players, 0)
        // teamTabs being shown marks the cricket statistic as ready to use.
        AppDriver.waitFor { shownFragment<PlayersStatisticCricketFragment>(activity)?.view?.findViewById<View>(R.id.teamTabs)?.isShown == true }
        return activity to shownFragment<PlayersStatisticCricketFragment>(activity)!!.requireView()
    }

    @Test
    fun `a cricket game's players statistic shows the chosen team's innings, bowling on request, and the results`() {
        // Game 660102 (Cricket: Rovers - Titans) is under way: two innings a team.
        val (activity, view) = openStatistic(660102)
        // The table is re-read on each call, because the panel's cells are replaced as the filters
        // change.
        val table = { texts(view.findViewById(R.id.scrollablePanel)) }
        // Rows starting "R. " belong to the team of the first tab and rows starting "T. " to the
        // second; at first only the first team's rows are listed.
        AppDriver.waitFor { table().any { it.startsWith("R. ") } }
        assertTrue(table().none { it.startsWith("T. ") })

        // Segment 1 is the second team's tab.
        view.findViewById<SegmentedGroup>(R.id.teamTabs).getSegment(1)!!.performClick()
        val innings = view.findViewById<RecyclerView>(R.id.rvInnings)
        // The table must have switched teams fully, and the second innings chip at position 1 must
        // be bound before it is tapped.
        AppDriver.waitFor { table().any { it.startsWith("T. ") } && table().none { it.startsWith("R. ") } && innings.findViewHolderForAdapterPosition(1) != null }
        // A snapshot of the first innings' texts, to compare against after the chip changes.
        val firstInnings = table()
        resetDebounce()
        innings.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppDriver.waitFor { table() != firstInnings }
        assertNotEquals(firstInnings, table())

        resetDebounce()
        view.findViewById<View>(R.id.ivToolbarSelectors).performClick()
        // Row 1 of the selectors sheet is the bowling choice, since the "Econ" column appears
        // after it is tapped.
        AppDriver.waitFor { shownFragment<SelectorsBottomSheetFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(1) != null }
        shownFragment<SelectorsBottomSheetFragment>(activity)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // In the second team's innings the bowlers come from the first team, so "R. " rows come
        // back along with the bowling column "Econ".
        AppDriver.waitFor { "Econ" in table() && table().any { it.startsWith("R. ") } }

        resetDebounce()
        view.findViewById<View>(R.id.btnResult).performClick()
        // The results page lists each innings by team, and the first team's first innings must be
        // among them.
        AppDriver.waitFor { shownFragment<PlayersStatisticCricketResultsFragment>(activity)?.view?.let { findText(it, "Rovers, Innings 1").isNotEmpty() } == true }
        assertTrue(findText(shownFragment<PlayersStatisticCricketResultsFragment>(activity)!!.requireView(), "Total").isNotEmpty())
    }

    @Test
    fun `a cricket game still to start has no innings, and its results page shows the empty view`() {
        // Game 660101 (Cricket: Lions - Falcons) has not started.
        val (activity, view) = openStatistic(660101)
        // The result button shows even for a game with no innings, so here it serves as the sign
        // that the screen is ready.
        AppDriver.waitFor { view.findViewById<View>(R.id.btnResult).isShown }
        // With no innings there is no table to show.
        assertTrue(!view.findViewById<View>(R.id.scrollablePanel).isShown)
        resetDebounce()
        view.findViewById<View>(R.id.btnResult).performClick()
        // The results page shows its empty view and the "No data" text instead of any innings.
        AppDriver.waitFor { shownFragment<PlayersStatisticCricketResultsFragment>(activity)?.view?.findViewById<View>(R.id.lottieEmptyView)?.isShown == true }
        assertTrue(findText(shownFragment<PlayersStatisticCricketResultsFragment>(activity)!!.requireView(), "No data").isNotEmpty())
    }
}
