/*
 * Checks betting the coupon with a promo code chosen from the picker on the make-bet panel's third
 * page. A successful bet empties the coupon and is recorded in BetBook under the user's token.
 * Betting the same events a second time goes through a confirmation dialog first.
 * betWithPickedCode holds the whole picker flow. Success alerts are counted in the activity's
 * manager, so each new bet shows up as a higher count.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.coupon.CouponTestApp
import org.melvorix.coupon.CouponTestApp.Companion.addEvent
import org.melvorix.coupon.CouponTestApp.Companion.app
import org.melvorix.coupon.CouponTestApp.Companion.openCoupon
import org.melvorix.coupon.CouponTestApp.Companion.row
import org.melvorix.coupon.CouponTestApp.Companion.waitUntil
import org.melvorix.coupon.impl.promocode.presentation.SelectPromoCodeBottomSheetFragment
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.uikit.components.successbetalert.alert.SuccessBetAlertActionDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.BetBook

@RunWith(RobolectricTestRunner::class)
@Config(application = CouponTestApp::class)
class MakeBetPromoFragmentTest {

    /**
     * Opens the promo picker and waits for it to hold 2 - index codes, which is 2 on the first
     * call and 1 on the second, because the code used before is no longer listed. It then takes
     * row 0, waits for the promo field to be filled and taps make bet, with a second of clock time
     * before each tap.
     */
    private fun MakeBetPromoFragment.betWithPickedCode(index: Int) {
        SystemClock.sleep(1000)
        requireView().findViewById<View>(R.id.cvPromoCode).performClick()
        waitUntil { childFragmentManager.fragments.any { it is SelectPromoCodeBottomSheetFragment && it.view != null } }
        val codes = childFragmentManager.fragments.filterIsInstance<SelectPromoCodeBottomSheetFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.rvPromoCodes)
        waitUntil { codes.adapter?.itemCount == 2 - index }
        codes.row(0).performClick()
        waitUntil { requireView().findViewById<EditText>(R.id.etPromo).text.isNotEmpty() }
        SystemClock.sleep(1000)
        requireView().findViewById<View>(R.id.btnMakeBet).performClick()
    }

    @Test
    fun aPickedPromoCodeBetsTheCouponAndTheSameEventsAgainAskFirst() {
        val coupon = openCoupon()
        addEvent(1)
        addEvent(2)
        waitUntil { coupon.requireView().findViewById<RecyclerView>(R.id.rvEvents).adapter?.itemCount == 2 }
        val panel = coupon.childFragmentManager.findFragmentById(R.id.makeBetContainer)!!
        // Pager item 2 is the promo page, found under the tag "f2".
        panel.requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2, false)
        waitUntil { panel.childFragmentManager.findFragmentByTag("f2")?.view != null }
        val promo = panel.childFragmentManager.findFragmentByTag("f2") as MakeBetPromoFragment
        // A lambda, so the alerts are counted again on every call.
        val alerts = { promo.requireActivity().supportFragmentManager.fragments.count { it is SuccessBetAlertActionDialog } }

        promo.betWithPickedCode(0)
        // After the first bet there is one alert and the coupon is empty.
        waitUntil { alerts() == 1 }
        assertTrue(app.couponRepository.coupon.value.isEmpty())
        // The promo bet is in the user's sports history.
        assertEquals(2, BetBook.bets(app.tokenRefresher.token).single().events.size)

        // The same two events are added again. Betting them shows a confirmation dialog, and only
        // after it is confirmed does the second alert appear.
        addEvent(1)
        addEvent(2)
        promo.betWithPickedCode(1)
        waitUntil { promo.childFragmentManager.fragments.any { it is BaseDesignSystemActionDialog && it.view != null } }
        promo.childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>().single().onActionButtonClick()
        waitUntil { alerts() == 2 }
        assertEquals(0, app.couponRepository.coupon.value.events.size)
    }
}
