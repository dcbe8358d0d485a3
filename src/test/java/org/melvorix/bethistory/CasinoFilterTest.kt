/*
 * Drives the casino filter screen inside the History tab. It is pushed over the bet history list,
 * its four game-type rows load, and the reset and apply buttons are checked against the rows
 * picked. The chosen game type is read back from the app's shared CasinoFilterRepository, the same
 * instance the screen gets through HistoryTestApp's dependencies.
 */
package org.melvorix.bethistory

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.bethistory.domain.model.CasinoHistoryGameTypeModel
import org.melvorix.bethistory.filter.presentation.HistoryCasinoFilterFragment
import org.melvorix.bethistory.filter.presentation.HistoryCasinoFilterScreen
import org.melvorix.bethistory_champ.history.presentation.BetHistoryFragment
import org.melvorix.bethistory_champ.history.presentation.BetHistoryScreen
import org.melvorix.client1.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = HistoryTestApp::class, qualifiers = "w400dp-h1200dp")
class CasinoFilterTest {

    @Test
    fun `the casino filter resets to all games and applies the game type chosen`() {
        val app = RuntimeEnvironment.getApplication() as HistoryTestApp
        val host = TabHostFragment.open(BetHistoryScreen())
        host.getRouter().navigateTo(HistoryCasinoFilterScreen())
        // navigateTo only queues a command, so idling the main looper lets the navigator commit
        // the filter fragment before top() reads it.
        idle()
        val view = (host.top() as HistoryCasinoFilterFragment).requireView()
        val games = view.findViewById<RecyclerView>(R.id.rvGameTypes)
        val reset = view.findViewById<Button>(R.id.btnReset)
        waitUntil { games.childCount == 4 }
        games.getChildAt(1).tap()
        assertTrue(reset.isEnabled)
        reset.tap()
        // Right after a reset both buttons must be disabled, so one assertion covers reset and
        // apply.
        assertFalse(reset.isEnabled || view.findViewById<Button>(R.id.btnApply).isEnabled)
        games.getChildAt(2).tap()
        view.findViewById<Button>(R.id.btnApply).tap()
        assertEquals(CasinoHistoryGameTypeModel.LIVE_CASINO, app.casinoFilterRepository.filter.value.gameType)
        // Applying also closes the filter, which leaves the history list on top.
        assertTrue(host.top() is BetHistoryFragment)
    }
}
