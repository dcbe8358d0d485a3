/*
 * Checks BetHistoryFragment inside HistoryTestApp's TabHostFragment. Before each test a fresh
 * token gets sport bets and casino play, and the history opens with two rows. The tests open a
 * bet's info, switch the history type through BetHistoryTypeDialog, hide settled bets, and filter
 * casino history down to bonus bets. Each check reads the list of whichever screen is on top.
 */
package org.melvorix.bethistory

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.bethistory.domain.model.CasinoHistoryBetTypeModel
import org.melvorix.bethistory_champ.filter.presentation.HistoryCasinoFilterFragment
import org.melvorix.bethistory_champ.history.presentation.BetHistoryFragment
import org.melvorix.bethistory_champ.history.presentation.BetHistoryScreen
import org.melvorix.bethistory_champ.history.presentation.dialog.BetHistoryTypeDialog
import org.melvorix.bethistory_champ.history_info.presentation.HistoryBetInfoFragment
import org.melvorix.client1.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = HistoryTestApp::class, qualifiers = "w400dp-h1200dp")
class BetHistoryTest {

    private val app get() = RuntimeEnvironment.getApplication() as HistoryTestApp
    private lateinit var host: TabHostFragment
    /**
     * A getter, so each use reads the list of the current top screen, which changes after every
     * navigation.
     */
    private val list get() = host.top()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    @Before
    fun openHistory() {
        // nanoTime makes each test's token new, and the sport bets and casino play below are made
        // for it.
        app.tokenRefresher.token = "history-${System.nanoTime()}"
        placeSportBets(app.tokenRefresher.token)
        playCasino(app.tokenRefresher.token)
        host = TabHostFragment.open(BetHistoryScreen())
        waitUntil { list.childCount == 2 }
    }

    private fun chooseType(title: String) {
        host.top()!!.requireView().findViewById<Button>(R.id.btnType).tap()
        // The dialog is looked up among the top screen's child fragments; single throws unless
        // exactly one is open.
        val dialog = host.top()!!.childFragmentManager.fragments.filterIsInstance<BetHistoryTypeDialog>().single()
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvTitle).text == title }.tap()
    }

    @Test
    fun `a placed bet opens its info with its events, their results and the edit action`() {
        list.getChildAt(0).tap()
        // The tap replaces the top screen with the bet's info screen.
        val info = host.top() as HistoryBetInfoFragment
        val events = info.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { events.childCount == 1 }
        assertEquals("Won", info.requireView().findViewById<TextView>(R.id.tvState).text)
        assertEquals("Won", events.getChildAt(0).findViewById<TextView>(R.id.tvResult).text)
        assertFalse(info.requireView().findViewById<Button>(R.id.btnEdit).isShown)
        // exit() returns to the list; the second bet's info then shows the edit action that the
        // first bet's did not.
        host.getRouter().exit()
        idle()
        list.getChildAt(1).tap()
        waitUntil { (host.top() as HistoryBetInfoFragment).requireView().findViewById<Button>(R.id.btnEdit).isShown }
    }

    @Test
    fun `the type dialog switches to the casino history and hides the settled sport bets`() {
        chooseType("Jackpot toto")
        waitUntil { list.childCount == 0 && host.top()!!.requireView().findViewById<TextView>(R.id.tvEmpty).isShown }
        chooseType("Casino")
        waitUntil { list.childCount == 2 }
        assertTrue(host.top()!!.requireView().findViewById<Button>(R.id.btnFilter).isShown)
        chooseType("Sports")
        waitUntil { list.childCount == 2 }
        host.top()!!.requireView().findViewById<Button>(R.id.btnType).tap()
        host.top()!!.childFragmentManager.fragments.filterIsInstance<BetHistoryTypeDialog>().single()
            .requireView().findViewById<android.view.View>(R.id.hideHistoryContainer).apply { assertTrue(isShown) }.tap()
        waitUntil { list.childCount == 1 }
    }

    @Test
    fun `the casino filter keeps the bonus bets only once applied`() {
        chooseType("Casino")
        waitUntil { list.childCount == 2 }
        host.top()!!.requireView().findViewById<Button>(R.id.btnFilter).tap()
        val filter = host.top() as HistoryCasinoFilterFragment
        val betTypes = filter.requireView().findViewById<RecyclerView>(R.id.rvBetTypes)
        waitUntil { betTypes.childCount == 3 }
        val apply = filter.requireView().findViewById<Button>(R.id.btnApply)
        // Apply starts disabled; picking a bet type enables it together with Reset.
        assertFalse(apply.isEnabled)
        betTypes.getChildAt(2).tap()
        assertTrue(apply.isEnabled && filter.requireView().findViewById<Button>(R.id.btnReset).isEnabled)
        apply.tap()
        // Applying writes BONUS into the filter repository and returns to the history list, which
        // then shows one row.
        assertEquals(CasinoHistoryBetTypeModel.BONUS, app.casinoFilterRepository.filter.value.betType)
        assertTrue(host.top() is BetHistoryFragment)
        waitUntil { list.childCount == 1 }
    }
}
