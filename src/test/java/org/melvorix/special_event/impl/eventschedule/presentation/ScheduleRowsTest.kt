/*
 * Walks the schedule list's rows. It checks the teams strip and a top player's score, narrows the
 * day to one team and lifts that filter again, and reads a played game's statistic lines. show
 * scrolls until a text is laid out. tap clicks either that text's strip item or the whole row, and
 * rootOf finds the row.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gamecard.GameCardUiModel
import gamestatistic.GameGeneralStatisticUiModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.all_games_button.ScheduleAllGamesButtonUiModel
import org.melvorix.special_event.impl.main.presentation.openEventTab
import org.robolectric.RobolectricTestRunner
import scheduleadapter.ScheduleAdapter
import scheduleadapter.ScheduleTeamsUiModel

@RunWith(RobolectricTestRunner::class)
class ScheduleRowsTest {

    private fun items(list: RecyclerView) = (list.adapter as ScheduleAdapter).items

    private fun games(list: RecyclerView) = items(list).filterIsInstance<GameCardUiModel>().map { "${it.event.team1}-${it.event.team2}" }

    /** Scrolls [list] until a shown view has [text]; that view. */
    private fun show(list: RecyclerView, text: String): View {
        // Tries each index in turn: it scrolls there, waits for layout to finish and looks for the
        // text. The result is null if no position shows it.
        val position = items(list).indices.firstOrNull { i -> list.scrollToPosition(i); AppDriver.waitFor { !list.isLayoutRequested }; findText(list, text).isNotEmpty() }
        assertTrue("no $text", position != null)
        return findText(list, text).first()
    }

    /** Taps the row showing [text] (or, [inStrip], the strip's item showing it). */
    private fun tap(list: RecyclerView, text: String, inStrip: Boolean = false) =
        show(list, text).let { if (inStrip) it.parent as View else it.rootOf(list) }.performClick()

    /**
     * Climbs the parent chain. It stops at a direct child of list, or at a view whose parent is
     * not a View.
     */
    private fun View.rootOf(list: RecyclerView): View = if (parent === list || parent !is View) this else (parent as View).rootOf(list)

    @Test
    fun teamsTopPlayersAndAPlayedGamesStatistic() {
        val fragment = openEventTab<ScheduleFragment>("Schedule")
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.eventScheduleRv)
        AppDriver.waitFor { list.isShown && games(list).isNotEmpty() }
        // single() fails unless the items contain exactly one teams model.
        val teams = items(list).filterIsInstance<ScheduleTeamsUiModel>().single().teams
        assertEquals(5, teams.size)
        show(list, "Tom R.")
        // 131 is the score shown next to Tom R. once his row is scrolled into view.
        assertTrue(findText(list, "131").isNotEmpty())

        // A team narrows the day to its games; "all teams" lifts it.
        tap(list, "Team East", inStrip = true)
        // The "all games" button model is found by equality and appears only while a team filter
        // is on.
        AppDriver.waitFor { games(list) == listOf("Team North-Team East") && ScheduleAllGamesButtonUiModel in items(list) }
        tap(list, "All teams", inStrip = true)
        AppDriver.waitFor { "Team South-Team West" in games(list) && ScheduleAllGamesButtonUiModel !in items(list) }

        // The first day's played game shows its statistic.
        val days = fragment.requireView().findViewById<ViewGroup>(R.id.calendar).getChildAt(0) as ViewGroup
        days.getChildAt(0).performClick()
        AppDriver.waitFor { items(list).any { it is GameGeneralStatisticUiModel } }
        val statistic = items(list).filterIsInstance<GameGeneralStatisticUiModel>().single().statistics
        // The expected indicators match each side's share of the total, truncated. For example, 6
        // of 9 gives 66 and 3 of 9 gives 33, while 5 of 7 gives 71 and 2 of 7 gives 28.
        assertEquals(listOf("Shots on target 6:3 66/33", "Corners 5:2 71/28"), statistic.map {
            "${it.title.value} ${it.leftScore.value}:${it.rightScore.value} ${it.leftIndicator.value}/${it.rightIndicator.value}"
        })
    }
}
