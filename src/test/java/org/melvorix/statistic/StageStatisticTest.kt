/*
 * Checks two statistic screens reached from a game page's toolbar menu: the stage table and the
 * tournament net. openFromGamePage opens the page of a given game, waits until it shows no error
 * and has a title, then fires the chosen menu entry. The stage table test reads the table's row
 * headers from its body adapter, filters to one group through a bottom sheet, and expects exactly
 * that group's rows. The net test reads the round tabs and the first game row, then opens that
 * game's sheet.
 */
package org.melvorix.statistic

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.fragments.ChampStatisticTourNetFragment
import org.melvorix.statistic.stage.impl.core.presentation.StageNetBottomSheetFragment
import org.melvorix.statistic.stage.impl.stagetable.presentation.StageTableFragment
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.GroupMultiSelectBottomSheet
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.adapter.StageTableBodyAdapter
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.TableView
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.model.CellValue
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.PopularStandIn
import stubs.StandInServer

/** The game page's stage table with its group filter, and its championship's tournament net. */
@RunWith(RobolectricTestRunner::class)
class StageStatisticTest {

    /**
     * Read once per test instance, from the first PopularStandIn route on the server.
     */
    private val games = StandInServer.routes.filterIsInstance<PopularStandIn>().first().games

    private fun openFromGamePage(game: PopularStandIn.Game, entry: Int): FragmentActivity {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(SportGameScreen(game.id)) }
        // isShown == false needs the error view to exist and be hidden; while the fragment or view
        // is missing, the comparison is with null and keeps waiting.
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity)?.view?.findViewById<TextView>(R.id.tvError)?.isShown == false }
        // The title check runs second, so the menu is used only once the page has its game.
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity)!!.binding.toolbar.title?.isNotEmpty() == true }
        shownFragment<GameScreenFragment>(activity)!!.binding.toolbar.menu.performIdentifierAction(entry, 0)
        return activity
    }

    /**
     * Flattens a view tree depth first with the view itself first, so checkboxes and buttons
     * anywhere in a sheet can be found by type or text.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun `the stage table keeps the rows of the group picked in its filter`() {
        val activity = openFromGamePage(games.first(), R.id.statistic_stage_table)
        // Row headers come from the body adapter. The cast assumes every header is text and throws
        // otherwise, and a missing fragment, table or adapter gives an empty list.
        fun rows() = (shownFragment<StageTableFragment>(activity)?.view?.findViewById<TableView>(R.id.rvTables)?.recyclerView?.adapter as? StageTableBodyAdapter)
            ?.rowHeaders.orEmpty().map { (it.value as CellValue.Text).text }
        AppDriver.waitFor { "Group B" in rows() }
        // Everything before the first "Group B" header is kept as what the table must show once it
        // is filtered to Group A.
        val groupA = rows().takeWhile { it != "Group B" }

        val table = shownFragment<StageTableFragment>(activity)!!
        // The toolbar's taps pass one per 500 ms after the last (a static gate an earlier test may have left ahead).
        resetDebounce()
        // Idling the main looper for 600 ms, more than the 500 ms window, lets the gate pass the
        // filter tap below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        table.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.filter, 0)
        // The filter sheet is a child fragment of the table screen.
        fun sheet() = table.childFragmentManager.fragments.filterIsInstance<GroupMultiSelectBottomSheet>().firstOrNull()?.view
        AppDriver.waitFor { sheet()?.all()?.any { it is CheckBox } == true }
        // performClick toggles each box, so every box other than "Group A" flips; this leaves only
        // Group A checked when all the boxes start checked.
        sheet()!!.all().filterIsInstance<CheckBox>().filter { it.text != "Group A" }.forEach { it.performClick() }
        // The apply button is found by its text, compared against the app's apply string.
        sheet()!!.all().first { it is TextView && it.text.toString() == activity.getString(R.string.apply) }.performClick()

        AppDriver.waitFor { rows() == groupA }
        // Four rows come before Group B in the unfiltered table.
        assertEquals(4, groupA.size)
    }

    @Test
    fun `the tournament net shows its rounds and a tapped game's sheet`() {
        val game = games.first()
        val activity = openFromGamePage(game, R.id.statistic_tour_net)
        fun net() = shownFragment<ChampStatisticTourNetFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.stageNetRecyclerView)
        AppDriver.waitFor { net()?.findViewHolderForAdapterPosition(1) != null }
        // Row 0 of the net holds the round tabs, and every TextView in it is read in tree order.
        val tabs = net()!!.findViewHolderForAdapterPosition(0)!!.itemView.all().filterIsInstance<TextView>().map { it.text.toString() }
        assertEquals(listOf("Quarter-finals", "Semi-finals", "Final"), tabs)
        // The net's first game row is the game with the lowest id in the same championship.
        val first = games.filter { it.champId == game.champId }.minBy { it.id }
        val row = net()!!.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(first.team1, row.findViewById<TextView>(R.id.tvTeam1).text.toString())

        row.performClick()
        // The game sheet is a child fragment of the net screen.
        fun sheet() = shownFragment<ChampStatisticTourNetFragment>(activity)!!.childFragmentManager.fragments.filterIsInstance<StageNetBottomSheetFragment>().firstOrNull()?.view
        AppDriver.waitFor { sheet() != null }
        // The sheet names that same game's second team, which shows the tap opened the tapped
        // row's game.
        assertEquals(first.team2, sheet()!!.findViewById<TextView>(R.id.tvTeam2).text.toString())
    }
}
