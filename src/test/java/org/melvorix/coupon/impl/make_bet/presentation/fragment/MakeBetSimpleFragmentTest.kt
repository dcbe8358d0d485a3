/*
 * Checks the simple bet page of the make-bet panel against four outcomes. A stake within the money
 * is placed. A stake above it is refused with a top-up offer. A single block of a system coupon
 * can be bet alone. A coefficient changed on the server stops the bet and refreshes the coupon.
 * simplePage fills the coupon with events 1 and 2 and returns the panel's first page. The
 * extension bet waits for the balance, then types the stake and taps. The last test changes a
 * coefficient held by StandInServer and restores it in a finally block, because that server state
 * is reached statically and outlives the test.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.view.View
import android.widget.Button
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.melvorix.betting.core.coupon.models.CouponTypeModel
import org.melvorix.coupon.impl.coupon.presentation.CouponFragment
import org.melvorix.coupon.impl.coupon.presentation.CouponViewModel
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
import org.melvorix.coupon.CouponTestApp.Companion.row
import org.melvorix.coupon.CouponTestApp.Companion.settle
import org.melvorix.coupon.CouponTestApp.Companion.snackbars
import org.melvorix.coupon.CouponTestApp.Companion.waitUntil
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.successbetalert.alert.SuccessBetAlertActionDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.CouponStandIn
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = CouponTestApp::class)
class MakeBetSimpleFragmentTest {

    /**
     * The coupon fragment can be passed in when a test needs it. The first pager page is already
     * shown, so its "f0" fragment only has to be waited for.
     */
    private fun simplePage(coupon: CouponFragment = openCoupon()): MakeBetSimpleFragment {
        addEvent(1)
        addEvent(2)
        waitUntil { coupon.requireView().findViewById<RecyclerView>(R.id.rvEvents).adapter?.itemCount == 2 }
        val panel = coupon.childFragmentManager.findFragmentById(R.id.makeBetContainer)!!
        waitUntil { panel.childFragmentManager.findFragmentByTag("f0")?.view != null }
        return panel.childFragmentManager.findFragmentByTag("f0") as MakeBetSimpleFragment
    }

    /**
     * Waiting for the balance first makes sure the page has loaded before the stake is entered.
     */
    private fun MakeBetSimpleFragment.bet(sum: String) {
        waitUntil { requireView().findViewById<TextView>(R.id.tvBalance).text.isNotEmpty() }
        requireView().findViewById<EditText>(R.id.etSum).setText(sum)
        requireView().findViewById<Button>(R.id.btnMakeBet).performClick()
    }

    @Test
    fun aBetShowsTheSuccessAlertAndTakesTheStake() {
        val page = simplePage()
        val before = money()
        page.bet("10")
        waitUntil { page.childFragmentManager.fragments.any { it is SuccessBetAlertActionDialog } }
        // A successful bet takes the stake from the money and empties the coupon.
        assertEquals(before - 10, money(), 1e-9)
        assertTrue(app.couponRepository.coupon.value.isEmpty())
    }

    @Test
    fun aStakeAboveTheMoneyOffersATopUpAndKeepsTheCoupon() {
        val page = simplePage()
        // 2500 is more than the account holds. The refusal dialog's DIALOG_FIELDS carry the
        // message and the top-up button text, and both events stay in the coupon.
        page.bet("2500")
        waitUntil { page.childFragmentManager.fragments.any { it is BaseDesignSystemActionDialog } }
        val dialog = page.childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>().single()
        @Suppress("DEPRECATION")
        val fields = dialog.requireArguments().getParcelable<DialogFields>("DIALOG_FIELDS")!!
        assertEquals("Not enough money on the account" to "Top up", fields.message to fields.positiveButtonText)
        assertEquals(2, app.couponRepository.coupon.value.events.size)
    }

    @Test
    fun aBlockOfASystemIsBetAloneAndTheOtherBlockStays() {
        val coupon = openCoupon()
        val page = simplePage(coupon)
        // The type is switched through the repository itself. The list then shows 4 rows for the
        // two events.
        runBlocking { app.couponRepository.setType(CouponTypeModel.SYSTEM) }
        val list = coupon.requireView().findViewById<RecyclerView>(R.id.rvEvents)
        waitUntil { list.adapter?.itemCount == 4 }
        // The row is waited on until it has its block-bet button: findViewById returns null until
        // that view is present.
        waitUntil { list.row(0).findViewById<View>(R.id.btnBlockBet) != null }
        list.row(0).findViewById<View>(R.id.btnBlockBet).performClick()
        // Once the first block is selected for betting, the page shows only event 1's coefficient
        // of 1.85, not the total.
        waitUntil { page.requireView().findViewById<TextView>(R.id.tvCoef).text == "Coefficient: 1.85" }

        page.bet("10")
        waitUntil { page.childFragmentManager.fragments.any { it is SuccessBetAlertActionDialog } }
        // Only the first block's event was bet, so game 2 stays in the coupon.
        assertEquals(listOf(2L), app.couponRepository.coupon.value.events.map { it.game.id })
    }

    @Test
    fun aCoefficientMovedByTheServerStopsTheBetAndTheCouponShowsTheNewOne() {
        val coupon = openCoupon()
        val page = simplePage(coupon)
        // the screen's first sync must not fetch the moved coefficient
        val viewModel = coupon.viewModelStore.let { store -> store.keys().map { store[it] } }.filterIsInstance<CouponViewModel>().single()
        waitUntil { viewModel.syncJob?.isCompleted == true }
        // settle() can start another sync, so the sync job is awaited a second time before the
        // coefficient changes.
        settle()
        waitUntil { viewModel.syncJob?.isCompleted == true }
        // setCoefficient(1, 1, 1.95) changes bet 1 of game 1 on the server's coupon route.
        val server = StandInServer.routes.filterIsInstance<CouponStandIn>().single()
        server.setCoefficient(1, 1, 1.95)
        try {
            val before = money()
            page.bet("10")
            // The bet is refused with a snackbar. The coupon takes in the new 1.95, and no money
            // is taken.
            waitUntil { "The coefficients have changed" in snackbars(page.requireActivity()) }
            waitUntil { app.couponRepository.coupon.value.events.first().bet.coef == 1.95 }
            assertEquals(before, money(), 1e-9)
        } finally {
            // Puts back the 1.85 that the other tests expect for event 1.
            server.setCoefficient(1, 1, 1.85)
        }
    }
}
