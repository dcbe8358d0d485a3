/*
 * Edits a placed express from the bet history. The list opens its info screen, the edit button
 * opens EditCouponFragment, and each picker is a dialog in the editor's child fragment manager.
 * After saving, the test reads the express object placeSportBets returned, so it expects the save
 * to have changed that object in place.
 */
package org.melvorix.bethistory

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.bethistory.edit_coupon.presentation.EditCouponFragment
import org.melvorix.bethistory_champ.history.presentation.BetHistoryScreen
import org.melvorix.bethistory_champ.history_info.presentation.HistoryBetInfoFragment
import org.melvorix.client1.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = HistoryTestApp::class, qualifiers = "w400dp-h1200dp")
class EditCouponTest {

    /**
     * Taps the row that opens a picker, then the row at position in the picker's list. single()
     * fails if no dialog or more than one is open. The last wait makes sure the dialog is gone
     * before the next pick opens another.
     */
    private fun EditCouponFragment.pick(open: Int, position: Int) {
        requireView().findViewById<android.view.View>(open).tap()
        val rows = childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView().findViewById<RecyclerView>(R.id.recycler)
        waitUntil { rows.childCount > position }
        rows.getChildAt(position).tap()
        waitUntil { childFragmentManager.fragments.none { it is DialogFragment } }
    }

    @Test
    fun `the pickers change a placed coupon's market, type and coefficient setting`() {
        val app = RuntimeEnvironment.getApplication() as HistoryTestApp
        // A fresh token keeps the history to this test's two bets, which is why the list waits for
        // exactly two rows.
        app.tokenRefresher.token = "editor-${System.nanoTime()}"
        val express = placeSportBets(app.tokenRefresher.token).first
        val host = TabHostFragment.open(BetHistoryScreen())
        val list = host.top()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.childCount == 2 }
        // The row at position 1 must be the express, as the assertions on its events below
        // require.
        list.getChildAt(1).tap()
        val edit = (host.top() as HistoryBetInfoFragment).requireView().findViewById<Button>(R.id.btnEdit)
        waitUntil { edit.isShown }
        edit.tap()
        val editor = host.top() as EditCouponFragment
        val events = editor.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { events.childCount == 2 }
        // Tapping an event opens the market picker directly, so it is handled here rather than by
        // pick.
        events.getChildAt(0).tap()
        val markets = editor.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView().findViewById<RecyclerView>(R.id.recycler)
        waitUntil { markets.childCount == 3 }
        // Markets are listed W1, X, W2, so position 1 is X, the first event's market asserted
        // below.
        markets.getChildAt(1).tap()
        editor.pick(R.id.typeRow, 0)
        editor.pick(R.id.coefRow, 2)
        assertEquals("Single", editor.requireView().findViewById<TextView>(R.id.tvType).text)
        editor.requireView().findViewById<Button>(R.id.btnSave).tap()
        waitUntil { host.top() is HistoryBetInfoFragment }
        assertEquals(listOf("X", "W1"), express.events.map { it.marketName })
        assertEquals("SINGLE" to 2, express.type to express.coefSetting)
        assertEquals(5.5, express.coef, 1e-9)
    }
}
