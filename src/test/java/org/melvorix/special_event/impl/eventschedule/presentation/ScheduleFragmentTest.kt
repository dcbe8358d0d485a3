/*
 * Opens the event's Schedule tab and reads its adapter items as short strings. It checks that
 * today's list starts with a live header and the two upcoming games. Picking the first calendar
 * day shows the played game with its score. Narrowing that day to basketball leaves only the
 * no-games placeholder.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gamecard.GameCardUiModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.empty_games.ScheduleEmptyGamesUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.header.EventScheduleHeaderUiModel
import org.melvorix.special_event.impl.main.presentation.openEventTab
import org.robolectric.RobolectricTestRunner
import resultgamecard.ResultGameCardUiModel
import scheduleadapter.ScheduleAdapter

@RunWith(RobolectricTestRunner::class)
class ScheduleFragmentTest {

    /**
     * Headers map to "live" or "time" depending on showLiveBadge. Game and result cards map to
     * team pairs, and the empty placeholder maps to "no games". mapNotNull drops every other item
     * type.
     */
    private fun rows(list: RecyclerView): List<String> = (list.adapter as ScheduleAdapter).items.mapNotNull {
        when (it) {
            is EventScheduleHeaderUiModel -> if (it.showLiveBadge) "live" else "time"
            is GameCardUiModel -> "${it.event.team1}-${it.event.team2}"
            is ResultGameCardUiModel -> "${it.event.team1}-${it.event.team2} ${it.event.score}"
            // Compared by equality rather than by type, so this branch matches the
            // ScheduleEmptyGamesUiModel object itself.
            ScheduleEmptyGamesUiModel -> "no games"
            else -> null
        }
    }

    @Test
    fun showsTodaysGamesThenAPickedDayAndNarrowsItToASport() {
        val fragment = openEventTab<ScheduleFragment>("Schedule")
        val view = fragment.requireView()
        val list = view.findViewById<RecyclerView>(R.id.eventScheduleRv)
        AppDriver.waitFor { list.isShown && rows(list).isNotEmpty() }
        // Only the first three rows are checked, so the rows after them may change freely.
        assertEquals(listOf("live", "Team North-Team East", "Team South-Team West"), rows(list).take(3))

        // The event's first day holds its first game, played.
        val days = view.findViewById<ViewGroup>(R.id.calendar).getChildAt(0) as ViewGroup
        // The first row of the calendar must offer at least four days.
        assertTrue(days.childCount >= 4)
        days.getChildAt(0).performClick()
        AppDriver.waitFor { rows(list) == listOf("time", "Team North-Team South 2:1") }

        val filters = view.findViewById<RecyclerView>(R.id.rvSportFilters)
        findText(filters, "Basketball").first().performClick()
        // The first day has no basketball game, so only the placeholder remains.
        AppDriver.waitFor { rows(list) == listOf("no games") }
    }
}
