package org.melvorix.bethistory

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.bethistory_champ.history.presentation.BetHistoryFragment
import org.melvorix.bethistory_champ.history_info.presentation.HistoryBetInfoFragment
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.features.appactivity.TabContainerFragment
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryTabTest {

    @Test
    fun `the History tab of the started app shows the user's placed bets, a bet's info with no connection warning`() {
        placeSportBets("")
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val main = AppDriver.currentScreen(activity) as MainFragment
        // The debounce reset and one-second sleep keep the tab click from being dropped, as
        // View.tap does.
        resetDebounce()
        SystemClock.sleep(1_000)
        main.requireView().findViewById<View>(R.id.historyTabBarItem).performClick()
        // Every step is null-safe, so the wait keeps polling while the tab and its fragments are
        // still being created.
        AppDriver.waitFor {
            val tab = main.childFragmentManager.fragments.filterIsInstance<TabContainerFragment>().firstOrNull { it.isVisible }
            val history = tab?.childFragmentManager?.fragments?.filterIsInstance<BetHistoryFragment>()?.firstOrNull()
            (history?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0) >= 2
        }
        shownFragment<BetHistoryFragment>(activity)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).tap()
        AppDriver.waitFor { (shownFragment<HistoryBetInfoFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0) > 0 }
        // Lets pending work settle, so a warning that appears after the events load would still be
        // caught.
        AppDriver.settle()
        assertFalse(shownFragment<HistoryBetInfoFragment>(activity)!!.requireView().findViewById<View>(R.id.tvNoConnection).isShown)
    }
}
