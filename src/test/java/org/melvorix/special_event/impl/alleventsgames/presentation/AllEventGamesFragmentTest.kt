/*
 * Covers the all-games screen of a special event. One test reaches the screen from the schedule's
 * "All games" row and checks the sports line, the live tab and the results tab. On the results
 * tab, a tapped result expands into statistic rows. Two more tests open the screen with an event
 * the server refuses, and with the server stopped and restarted. rows turns the games list into
 * strings, and selectTab picks a tab by its title.
 */
package org.melvorix.special_event.impl.alleventsgames.presentation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import gamecard.GameCardUiModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.openFromMenu
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.casino.shownFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleFragment
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.game_statistic.EventScheduleStatisticItemUiModel
import org.melvorix.special_event.impl.main.presentation.openEventTab
import org.melvorix.special_event.impl.navigation.AllEventGamesScreen
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.viewcomponents.recycler.adapters.BaseAdapter
import org.robolectric.RobolectricTestRunner
import resultgamecard.ResultGameCardUiModel
import stubs.StandInServer
import stubs.SpecialEventStandIn

@RunWith(RobolectricTestRunner::class)
class AllEventGamesFragmentTest {

    /**
     * Returns an empty list when rvGames is not shown, so an error or progress state reads as no
     * rows. Otherwise each adapter item is mapped by type: team pairs, a score for results and
     * "title left:right" for statistic lines.
     */
    private fun rows(view: View): List<String> = view.findViewById<RecyclerView>(R.id.rvGames).takeIf { it.isShown }
        ?.let { (it.adapter as BaseAdapter).items }.orEmpty().map {
            when (it) {
                is GameCardUiModel -> "${it.event.team1}-${it.event.team2}"
                is ResultGameCardUiModel -> "${it.event.team1}-${it.event.team2} ${it.event.score}"
                is EventScheduleStatisticItemUiModel -> "${it.title.value} ${it.leftScore.value}:${it.rightScore.value}"
                else -> it.toString()
            }
        }

    /**
     * Selects the first tab whose text equals title. first throws NoSuchElementException if no tab
     * has that text.
     */
    private fun selectTab(view: View, tabs: Int, title: String) = view.findViewById<TabLayout>(tabs).let { layout ->
        (0 until layout.tabCount).map { layout.getTabAt(it)!! }.first { it.text.toString() == title }.select()
    }

    @Test
    fun schedulesAllGamesShowTheSportsLineLiveAndResultsWithAPlayedGamesStatistic() {
        val schedule = openEventTab<ScheduleFragment>("Schedule")
        val list = schedule.requireView().findViewById<RecyclerView>(R.id.eventScheduleRv)
        AppDriver.waitFor { list.isShown && list.childCount > 0 }
        findText(schedule.requireView().findViewById(R.id.rvSportFilters), "Football").first().performClick()
        // On each poll it scrolls to the last item, because the "All games" row is found only
        // among the views that are laid out.
        AppDriver.waitFor { list.scrollToPosition(list.adapter!!.itemCount - 1); findText(list, "All games").isNotEmpty() }
        findText(list, "All games").first().performClick()

        AppDriver.waitFor { shownFragment<AllEventGamesFragment>(schedule.requireActivity()) != null }
        val view = shownFragment<AllEventGamesFragment>(schedule.requireActivity())!!.requireView()
        AppDriver.waitFor { rows(view).isNotEmpty() }
        // The default tab lists only the upcoming football game, under a single championship tab.
        assertEquals(listOf("Team South-Team West"), rows(view))
        assertEquals(listOf("Football. Group stage"), view.findViewById<TabLayout>(R.id.tlChamps).let { tabs ->
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        })

        selectTab(view, R.id.tlGameTypes, "Live")
        AppDriver.waitFor { rows(view) == listOf("Team North-Team East") }

        selectTab(view, R.id.tlGameTypes, "Results")
        AppDriver.waitFor { rows(view) == listOf("Team North-Team South 2:1", "Team East-Team West 0:0") }
        val games = view.findViewById<RecyclerView>(R.id.rvGames)
        // The card shows the teams joined by " — " while rows joins them with "-".
        // findContainingItemView climbs from the text to the row view, so the click lands on the
        // card.
        games.findContainingItemView(findText(games, "Team North — Team South").first())!!.performClick()
        AppDriver.waitFor {
            // Tapping the result inserts its statistic lines directly after that result.
            rows(view) == listOf("Team North-Team South 2:1", "Shots on target 6:3", "Corners 5:2", "Team East-Team West 0:0")
        }
    }

    /** A refused request is not retried: each tab shows the error with its retry. */
    @Test
    fun anEventTheServerRefusesShowsTheErrorOnEveryTab() {
        // Uses the event id plus one, an id the server refuses.
        val view = openFromMenu<AllEventGamesFragment>(AllEventGamesScreen(SpecialEventStandIn.EVENT_ID + 1, 0L)).requireView()
        AppDriver.waitFor { view.findViewById<View>(R.id.errorView).isShown }
        selectTab(view, R.id.tlGameTypes, "Results")
        AppDriver.waitFor { view.findViewById<View>(R.id.errorView).isShown }
        // A retry ends in the same error.
        view.findViewById<View>(R.id.btnRetry).performClick()
        AppDriver.waitFor { view.findViewById<View>(R.id.errorView).isShown }
    }

    /** The first requests, with the server out of reach, are asked again three seconds later, and the games show. */
    @Test
    fun theFirstRequestsAreRetriedWhileTheServerIsOutOfReach() {
        // Waits for the main screen while the server is up, then stops the server before
        // navigating. This way only the screen's first requests fail.
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        StandInServer.stop()
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) {
            it.navigateTo(AllEventGamesScreen(SpecialEventStandIn.EVENT_ID, 1L))
        }
        AppDriver.waitFor { shownFragment<AllEventGamesFragment>(activity) != null }
        val view = shownFragment<AllEventGamesFragment>(activity)!!.requireView()
        // After 1.5 s the retry has not yet run, so the progress view is still shown.
        AppDriver.settle(1_500)
        assertTrue(view.findViewById<View>(R.id.progress).isShown)
        StandInServer.start()
        AppDriver.waitFor { rows(view) == listOf("Team South-Team West") }
    }
}
