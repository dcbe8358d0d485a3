/*
 * Checks the auto-bet page of the make-bet panel. An auto bet whose coefficient is not above the
 * coupon's total is refused with a snackbar. A higher coefficient asks for confirmation and then
 * takes the stake. The page is reached by moving the panel's ViewPager2 to item 1 and finding its
 * fragment by the pager's tag. The account money is read before and after, to check that exactly
 * the stake of 10 was taken.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.coupon.CouponTestApp
import org.melvorix.coupon.CouponTestApp.Companion.addEvent
import org.melvorix.coupon.CouponTestApp.Companion.money
import org.melvorix.coupon.CouponTestApp.Companion.openCoupon
import org.melvorix.coupon.CouponTestApp.Companion.snackbars
import org.melvorix.coupon.CouponTestApp.Companion.waitUntil
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.uikit.components.successbetalert.alert.SuccessBetAlertActionDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CouponTestApp::class)
class MakeBetAutoFragmentTest {

    @Test
    fun anAutoBetNeedsAHigherCoefficientAndIsPlacedOnceConfirmed() {
        val coupon = openCoupon()
        addEvent(1)
        addEvent(2)
        waitUntil { coupon.requireView().findViewById<RecyclerView>(R.id.rvEvents).adapter?.itemCount == 2 }
        // The make-bet panel lives in makeBetContainer. ViewPager2's FragmentStateAdapter tags
        // each page fragment with "f" plus its item id, so the second page is "f1".
        val panel = coupon.childFragmentManager.findFragmentById(R.id.makeBetContainer)!!
        panel.requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        waitUntil { panel.childFragmentManager.findFragmentByTag("f1")?.view != null }
        val auto = panel.childFragmentManager.findFragmentByTag("f1")!!
        val view = auto.requireView()
        // A non-empty balance shows that the page has loaded, so the money read next is the
        // starting amount.
        waitUntil { view.findViewById<TextView>(R.id.tvBalance).text.isNotEmpty() }
        val before = money()

        view.findViewById<EditText>(R.id.etSum).setText("10")
        // A coefficient of 2 is below the coupon's total of 3.89, so the bet is refused with a
        // snackbar naming that total.
        view.findViewById<EditText>(R.id.etCoef).setText("2")
        SystemClock.sleep(1000)
        view.findViewById<View>(R.id.btnMakeBet).performClick()
        waitUntil { "The coefficient must be higher than 3.89" in snackbars(auto.requireActivity()) }

        // A coefficient of 5 is above the total, so the tap opens a confirmation dialog.
        // Confirming it leads to the success alert.
        view.findViewById<EditText>(R.id.etCoef).setText("5")
        SystemClock.sleep(1000)
        view.findViewById<View>(R.id.btnMakeBet).performClick()
        waitUntil { auto.childFragmentManager.fragments.any { it is BaseDesignSystemActionDialog && it.view != null } }
        auto.childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>().single().onActionButtonClick()
        waitUntil { auto.childFragmentManager.fragments.any { it is SuccessBetAlertActionDialog } }
        // The money drops by exactly the stake. Doubles are compared within 1e-9.
        assertEquals(before - 10, money(), 1e-9)
    }
}
