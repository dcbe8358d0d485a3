/*
 * Checks that the coupon's actions sheet opens the coupon generator, and that the generator
 * validates its sums and assembles a coupon. The test first opens the coupon and taps the actions
 * button. It then taps the generate cell in CouponActionsDialog and waits for
 * GenerateCouponFragment to appear in the tab's container. After that it types the sums and reads
 * both the result label and the shared coupon repository. Each step waits on a view or fragment
 * state, because the fragments attach asynchronously under Robolectric.
 */
package org.melvorix.coupon.generate.presentation

import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.coupon.CouponTestApp
import org.melvorix.coupon.CouponTestApp.Companion.app
import org.melvorix.coupon.CouponTestApp.Companion.openCoupon
import org.melvorix.coupon.CouponTestApp.Companion.waitUntil
import org.melvorix.coupon.impl.coupon.presentation.dialogs.CouponActionsDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CouponTestApp::class)
class GenerateCouponFragmentTest {

    @Test
    fun theActionsSheetOpensTheGeneratorWhichAssemblesTheUsersCoupon() {
        val coupon = openCoupon()
        // Under Robolectric, SystemClock.sleep moves the clock forward a second before the first
        // tap on the actions button.
        SystemClock.sleep(1000)
        coupon.requireView().findViewById<View>(R.id.btnActions).performClick()
        // The actions sheet is a child of the coupon fragment, so it is looked up in
        // childFragmentManager and used only once its view exists.
        waitUntil { coupon.childFragmentManager.fragments.any { it is CouponActionsDialog && it.view != null } }
        coupon.childFragmentManager.fragments.filterIsInstance<CouponActionsDialog>().single().requireView()
            .findViewById<View>(R.id.cellGenerate).performClick()
        // The generator is not a child of the coupon fragment. It fills the tab's container, so it
        // is looked up in the manager above the coupon's parent fragment, under
        // CouponTestApp.CONTAINER.
        val tab = coupon.requireParentFragment().parentFragmentManager
        waitUntil { (tab.findFragmentById(CouponTestApp.CONTAINER) as? GenerateCouponFragment)?.view != null }
        val view = tab.findFragmentById(CouponTestApp.CONTAINER)!!.requireView()
        // The type label reading Express shows that the generator has loaded its state, so the
        // sums typed next are not overwritten.
        waitUntil { view.findViewById<TextView>(R.id.tvType).text == "Express" }

        // A start sum of 0.5 with a win sum of 40 must show the start-sum error and leave the
        // assemble button disabled.
        view.findViewById<EditText>(R.id.etStartSum).setText("0.5")
        view.findViewById<EditText>(R.id.etWinSum).setText("40")
        assertTrue(view.findViewById<View>(R.id.tvStartSumError).visibility == View.VISIBLE)
        assertFalse(view.findViewById<View>(R.id.btnAssemble).isEnabled)

        // With a start sum of 10 the button works. The summary then reads coefficient 3.73 and a
        // possible win of 37.28, which is 10 times the coefficient before it is rounded for
        // display (10 × 3.73 would give 37.30).
        view.findViewById<EditText>(R.id.etStartSum).setText("10")
        view.findViewById<View>(R.id.btnAssemble).performClick()
        waitUntil { view.findViewById<View>(R.id.tvResult).visibility == View.VISIBLE }
        assertTrue(view.findViewById<TextView>(R.id.tvResult).text.startsWith("3 events, coefficient 3.73, possible win 37.28"))
        // The assembled coupon is written to the shared repository, with events from games 5, 4
        // and 1 in that order.
        assertEquals(listOf(5L, 4L, 1L), app.couponRepository.coupon.value.events.map { it.game.id })
    }
}
