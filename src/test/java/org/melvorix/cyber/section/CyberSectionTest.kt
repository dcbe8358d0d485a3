/*
 * Walks the cyber section from the Menu tab. openSection turns the menu pager to its second page,
 * taps the Esports row, stores the activity for later lookups and returns the section's view.
 * shown waits for a fragment type and returns its view, so each step navigates and then waits. The
 * tests check the championship list with multi-select, the calendar's day strip, the leaderboard
 * with its team-result dialog, and the promotions list with its back button.
 */
package org.melvorix.cyber.section

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import java.util.Calendar
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.allFragments
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweek.CyberCalendarDaysOfWeekFragment
import org.melvorix.cyber.section.impl.champ.presentation.main.CyberChampMainFragment
import org.melvorix.cyber.section.impl.leaderboard.presentation.ranking.LeaderBoardCSRankingFragment
import org.melvorix.cyber.section.impl.leaderboard.presentation.team.LeaderBoardTeamResultFragment
import org.melvorix.cyber.section.impl.section.presentation.CyberSectionFragment
import org.melvorix.cyber.section.impl.stock.presentation.StockFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.main_menu.impl.presentation.tabbed_menu.TabbedLineItemsFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.segmentedcontrol.SegmentedGroup
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Menu → Sports → Esports opens the cyber section; its championships, calendar, leaderboard and promotions. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CyberSectionTest {

    /**
     * Set by openSection; shown and allDialogs read it, so calling either one first throws for an
     * uninitialized property.
     */
    private lateinit var activity: FragmentActivity

    private fun openSection(): View {
        activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        activity.appComponent().navBarRouter().select(NavBarScreenTypes.Menu())
        AppDriver.waitFor { shownFragment<TabbedLineItemsFragment>(activity) != null }
        val menu = shownFragment<TabbedLineItemsFragment>(activity)!!.requireView()
        val pager = menu.findViewById<ViewPager2>(R.id.viewPager)
        // Page 1 exists only once the adapter has more than one item; smoothScroll false avoids
        // waiting on an animation.
        AppDriver.waitFor { (pager.adapter?.itemCount ?: 0) > 1 }
        pager.setCurrentItem(1, false)
        AppDriver.waitFor { findText(menu, "Esports").isNotEmpty() }
        // Climbs from the label to the list item whose parent is the RecyclerView, because the
        // item, not the label, handles the tap.
        var row: View = findText(menu, "Esports").first()
        while (row.parent !is RecyclerView) row = row.parent as View
        row.tap()
        AppDriver.waitFor { shownFragment<CyberSectionFragment>(activity) != null }
        return shownFragment<CyberSectionFragment>(activity)!!.requireView()
    }

    /**
     * Reified so that the fragment type can be checked at run time; waits, then returns the shown
     * fragment's view.
     */
    private inline fun <reified T : Fragment> shown(): View {
        AppDriver.waitFor { shownFragment<T>(activity) != null }
        return shownFragment<T>(activity)!!.requireView()
    }

    @Test
    fun theSectionListsItsChampsAndAChampOpensItsPageWithTabs() {
        val section = openSection()
        AppDriver.waitFor { findText(section, "The International").isNotEmpty() && findText(section, "BLAST Premier").isNotEmpty() }
        // The virtual league is not listed here, and a row reads Dota 2 with two games.
        assert(findText(section, "FIFA Virtual League").isEmpty() && findText(section, "Dota 2 · games: 2").isNotEmpty())

        // The row is the title's grandparent; single fails if the title appears more than once.
        val champ = { title: String -> findText(section, title).single().parent.parent as View }
        // A long click enters selection mode, and the counter must read one selected.
        champ("BLAST Premier").performLongClick()
        AppDriver.waitFor { findText(section, "Selected: 1").any { it.isShown } }
        // The selection bar hides after it is tapped.
        section.findViewById<View>(R.id.selection).tap()
        AppDriver.waitFor { !section.findViewById<View>(R.id.selection).isVisible }

        // A plain tap opens the championship page, where the second tab must then become selected.
        champ("The International").tap()
        val page = shown<CyberChampMainFragment>()
        AppDriver.waitFor { page.findViewById<MaterialToolbar>(R.id.toolbar).title == "The International" }
        val tabs = page.findViewById<SegmentedGroup>(R.id.segmentedGroup)
        AppDriver.waitFor { tabs.getSegment(1) != null }
        tabs.getSegment(1)!!.tap()
        AppDriver.waitFor { tabs.selectedPosition == 1 }
    }

    @Test
    fun theCalendarShowsThePickedDaysTournamentsOrThatItHasNone() {
        // Calendar must appear exactly once in the section.
        findText(openSection(), "Calendar").single().tap()
        val calendar = shown<CyberCalendarDaysOfWeekFragment>()
        AppDriver.waitFor { findText(calendar, "The International · Dota 2").any { it.isShown } }
        val days = calendar.findViewById<LinearLayout>(R.id.numberDays)
        // The strip has three day views; index 2 below is the third day.
        assert(days.childCount == 3)

        // The Battle Cup's game starts 26 h from now: on the third day only late in the evening.
        val battleCupOnThirdDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 22
        days.getChildAt(2).tap()
        AppDriver.waitFor { findText(calendar, "The International · Dota 2").isEmpty() }
        // At 23:00 the flag is true and the Battle Cup lands on the third day, so the empty-day
        // view must be hidden; at 10:00 it must be shown.
        assert(calendar.findViewById<View>(R.id.emptyDay).isShown != battleCupOnThirdDay)
        // Going back to the first day brings The International's listing back.
        days.getChildAt(0).tap()
        AppDriver.waitFor { findText(calendar, "The International · Dota 2").any { it.isShown } }
    }

    @Test
    fun theLeaderboardRanksTheTeamsAndARowShowsTheTeamsResults() {
        findText(openSection(), "Leaderboard").single().tap()
        val ranking = shown<LeaderBoardCSRankingFragment>()
        val list = ranking.findViewById<RecyclerView>(R.id.recyclerView)
        // Three visible rows are expected; the first holds Team Spirit with 160 points.
        AppDriver.waitFor { list.childCount == 3 }
        assert(findText(list.getChildAt(0), "Team Spirit").isNotEmpty() && findText(list.getChildAt(0), "160").isNotEmpty())
        // The second row opens a team-result fragment whose view carries that team's summary line.
        list.getChildAt(1).tap()
        AppDriver.waitFor { allDialogs().any { findText(it, "Natus Vincere").isNotEmpty() } }
        assert(allDialogs().any { findText(it, "Place: 2 · points: 120 · events: 2 · won: 1").isNotEmpty() })
    }

    /**
     * Gathers the views of every team-result fragment in the activity, nested ones included,
     * skipping those without a view yet.
     */
    private fun allDialogs(): List<View> = allFragments(activity.supportFragmentManager.fragments)
        .filterIsInstance<LeaderBoardTeamResultFragment>().mapNotNull { it.view }

    @Test
    fun thePromotionsListTheRunningOnesAndBackReturnsToTheSection() {
        findText(openSection(), "Promotions").single().tap()
        val stock = shown<StockFragment>()
        AppDriver.waitFor { findText(stock, "Esports express boost").isNotEmpty() && findText(stock, "First esports bet").isNotEmpty() }
        // Unlike the two promotions above, Major weekend must not be listed.
        assert(findText(stock, "Major weekend").isEmpty())
        val toolbar = stock.findViewById<MaterialToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).single { it is ImageButton }.tap()
        // Serves as the final check: it waits until the section is the shown fragment again.
        shown<CyberSectionFragment>()
    }
}
