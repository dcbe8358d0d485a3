/*
 * Opens a horse race's game page by id and fires its races statistic menu entry. It checks the
 * section menu's first three titles and opens the runners section from the first row. The runners
 * list is then checked against a count derived from the race id and against a first saddle number
 * of 1.
 */
package org.melvorix.statistic

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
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
import org.melvorix.statistic.horses_race_runners.presentation.HorsesRunnersFragment
import org.melvorix.statistic.races.presentation.fragments.RacesStatisticFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import stubs.RacesStandIn

/** A horse race's page opens its races statistic: the menu's sections, the runners section its runners. */
@RunWith(RobolectricTestRunner::class)
class RacesStatisticTest {

    /**
     * Gives null until the row at that adapter position is bound, which makes it usable as a
     * waitFor condition.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun `a horse race's statistic lists its menu and the runners section opens the runners`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val race = RacesStandIn.games.first()
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(SportGameScreen(race.id)) }
        // A lambda, so the toolbar is looked up again on each check.
        val toolbar = { shownFragment<GameScreenFragment>(activity)?.view?.findViewById<MaterialToolbar>(R.id.toolbar) }
        // The races entry must be visible in the menu before it is fired.
        AppDriver.waitFor { toolbar()?.menu?.findItem(R.id.statistic_races)?.isVisible == true }
        toolbar()!!.menu.performIdentifierAction(R.id.statistic_races, 0)

        val menu = { shownFragment<RacesStatisticFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.recycler) }
        // Row 2 being bound means all three titles below can be read.
        AppDriver.waitFor { menu()?.row(2) != null }
        val titles = (0..2).map { menu()!!.row(it)!!.findViewById<TextView>(R.id.title).text.toString() }
        assertEquals(listOf("Runners", "Form", "Results"), titles)
        // Row 0 is Runners, according to the titles just checked.
        menu()!!.row(0)!!.performClick()

        val runners = { shownFragment<HorsesRunnersFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.recycler) }
        AppDriver.waitFor { runners()?.row(0) != null }
        // The runner count is 6 plus the race id modulo 5, which gives 6 to 10; for an id of 17,
        // 17 % 5 = 2, so 8 runners are expected. itemCount counts every item, so the list must
        // hold runners only.
        assertEquals(6 + (race.id % 5).toInt(), runners()!!.adapter!!.itemCount)
        // The first row carries saddle number 1.
        assertEquals("1", runners()!!.row(0)!!.findViewById<TextView>(R.id.tvNumber).text.toString())
    }
}
