/*
 * Covers the main coupon screen: its empty state, the list and summary of added events, the switch
 * to a system coupon and the move of an event between blocks. Events go in through
 * CouponTestApp.addEvent. The coupon type is picked in CouponTypeDialog and the block in
 * ChangeBlockDialog, and both dialogs are found in the coupon fragment's child manager. Every wait
 * checks the repository and the list's item count together, since the list updates only after the
 * repository changes.
 */
package org.melvorix.coupon.impl.coupon.presentation

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.betting.core.coupon.models.CouponTypeModel
import org.melvorix.client1.R
import org.melvorix.coupon.CouponTestApp
import org.melvorix.coupon.CouponTestApp.Companion.addEvent
import org.melvorix.coupon.CouponTestApp.Companion.app
import org.melvorix.coupon.CouponTestApp.Companion.openCoupon
import org.melvorix.coupon.CouponTestApp.Companion.row
import org.melvorix.coupon.CouponTestApp.Companion.waitUntil
import org.melvorix.coupon.impl.change_block.presentation.ChangeBlockDialog
import org.melvorix.coupon.impl.coupon.presentation.dialogs.CouponTypeDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CouponTestApp::class)
class CouponFragmentTest {

    @Test
    fun eventsShowWithTheTotalThenASystemSplitsIntoBlocksAndAnEventMovesBlock() {
        val coupon = openCoupon()
        val view = coupon.requireView()
        // Before any event is added, the screen shows its empty view.
        waitUntil { view.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }

        addEvent(1)
        addEvent(2)
        val list = view.findViewById<RecyclerView>(R.id.rvEvents)
        waitUntil { list.adapter?.itemCount == 2 }
        // With events 1 and 2 the coupon is an Express, and its description gives the event count
        // and the total coefficient, 3.89.
        assertEquals("Express", view.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Events: 2 · total coefficient 3.89", view.findViewById<TextView>(R.id.tvDescription).text.toString())

        view.findViewById<View>(R.id.couponTypeContainer).performClick()
        waitUntil { coupon.childFragmentManager.findFragmentByTag(CouponTypeDialog.TAG)?.view != null }
        val types = coupon.childFragmentManager.findFragmentByTag(CouponTypeDialog.TAG)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Row 2 of the type list is the entry that makes the repository's type SYSTEM, as the next
        // wait confirms.
        types.row(2).performClick()
        // As a system coupon, the same two events fill 4 list rows instead of 2.
        waitUntil { app.couponRepository.coupon.value.type == CouponTypeModel.SYSTEM && list.adapter?.itemCount == 4 }

        // Row 3 carries the move button, so it is an event row. Tapping it opens
        // ChangeBlockDialog, where row 0 picks the first block.
        list.row(3).findViewById<View>(R.id.move).performClick()
        waitUntil { coupon.childFragmentManager.fragments.any { it is ChangeBlockDialog && it.view != null } }
        val blocks = coupon.childFragmentManager.fragments.filterIsInstance<ChangeBlockDialog>().single().requireView()
            .findViewById<RecyclerView>(R.id.rvChangeBlock)
        blocks.row(0).performClick()
        // Once the event has moved, only one block id remains and the list drops from 4 rows to 3.
        waitUntil { app.couponRepository.coupon.value.blockIds.size == 1 && list.adapter?.itemCount == 3 }
        // Every event now sits in block 0.
        assertTrue(app.couponRepository.coupon.value.events.all { it.blockId == 0 })
    }
}
