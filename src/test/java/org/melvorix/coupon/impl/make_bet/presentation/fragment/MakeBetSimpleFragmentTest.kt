package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.coupon.CouponTestApp
import org.melvorix.coupon.CouponTestApp.Companion.addEvent
import org.melvorix.coupon.CouponTestApp.Companion.app
import org.melvorix.coupon.CouponTestApp.Companion.money
import org.melvorix.coupon.CouponTestApp.Companion.openCoupon
import org.melvorix.coupon.CouponTestApp.Companion.waitUntil
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.successbetalert.alert.SuccessBetAlertActionDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CouponTestApp::class)
class MakeBetSimpleFragmentTest {

    private fun simplePage(): MakeBetSimpleFragment {
        val coupon = openCoupon()
        addEvent(1)
        addEvent(2)
        waitUntil { coupon.requireView().findViewById<RecyclerView>(R.id.rvEvents).adapter?.itemCount == 2 }
        val panel = coupon.childFragmentManager.findFragmentById(R.id.makeBetContainer)!!
        waitUntil { panel.childFragmentManager.findFragmentByTag("f0")?.view != null }
        return panel.childFragmentManager.findFragmentByTag("f0") as MakeBetSimpleFragment
    }

    private fun MakeBetSimpleFragment.bet(sum: String) {
        waitUntil { requireView().findViewById<android.widget.TextView>(R.id.tvBalance).text.isNotEmpty() }
        requireView().findViewById<EditText>(R.id.etSum).setText(sum)
        requireView().findViewById<Button>(R.id.btnMakeBet).performClick()
    }

    @Test
    fun aBetShowsTheSuccessAlertAndTakesTheStake() {
        val page = simplePage()
        val before = money()
        page.bet("10")
        waitUntil { page.childFragmentManager.fragments.any { it is SuccessBetAlertActionDialog } }
        assertEquals(before - 10, money(), 1e-9)
        assertTrue(app.couponRepository.coupon.value.isEmpty())
    }

    @Test
    fun aStakeAboveTheMoneyOffersATopUpAndKeepsTheCoupon() {
        val page = simplePage()
        page.bet("2500")
        waitUntil { page.childFragmentManager.fragments.any { it is BaseDesignSystemActionDialog } }
        val dialog = page.childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>().single()
        @Suppress("DEPRECATION")
        val fields = dialog.requireArguments().getParcelable<DialogFields>("DIALOG_FIELDS")!!
        assertEquals("Not enough money on the account" to "Top up", fields.message to fields.positiveButtonText)
        assertEquals(2, app.couponRepository.coupon.value.events.size)
    }
}
