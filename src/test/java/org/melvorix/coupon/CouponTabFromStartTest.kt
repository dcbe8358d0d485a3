/*
 * Starts the whole app and works through its Coupon tab. openCoupon launches the app with the
 * server and runs an optional setup with the app's component and activity before tapping the tab.
 * It then walks the main screen's fragment tree to find the CouponFragment. One test adds two
 * events from the Sport tab's make-bet sheet, checks the coupon's summary and places a bet of 10,
 * then checks the balance and the bet history through the repositories. The other test taps
 * Register on a guest's empty coupon.
 */
package org.melvorix.coupon

import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.bethistory.domain.model.BetHistoryTypeModel
import org.melvorix.client1.R
import org.melvorix.client1.app.AppComponent
import org.melvorix.client1.app.MelvorixApplication
import org.melvorix.coupon.impl.coupon.presentation.CouponFragment
import org.melvorix.coupon.impl.make_bet.presentation.fragment.MakeBetSimpleFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.make_bet.MakeBetSheetFromStartTest.Companion.all
import org.melvorix.make_bet.MakeBetSheetFromStartTest.Companion.openSportTab
import org.melvorix.make_bet.MakeBetSheetFromStartTest.Companion.tapOutcome
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetBottomSheetDialog
import org.melvorix.registration.impl.presentation.registration.RegistrationFragment
import org.melvorix.uikit.components.successbetalert.alert.SuccessBetAlertActionDialog
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CouponTabFromStartTest {

    /**
     * Set by openCoupon and read afterwards to search the fragment tree, so openCoupon must run
     * first.
     */
    private lateinit var main: Fragment

    /** The app started, [before] done with its components, then the Coupon tab opened. */
    private fun openCoupon(before: (AppComponent, FragmentActivity) -> Unit = { _, _ -> }): CouponFragment {
        val activity = AppDriver.launchWithServer().get()
        // The tab bar's central coupon item being present means the main screen is laid out before
        // the setup runs.
        AppDriver.waitFor { AppDriver.currentScreen(activity)?.view?.findViewById<View>(R.id.couponTabBarCentralItem) != null }
        // before runs ahead of the tab tap, so events added there are already in the coupon when
        // it opens.
        before((activity.application as MelvorixApplication).appComponent, activity)
        main = AppDriver.currentScreen(activity)!!
        resetDebounce()
        // The debounce reset and the one-second pause keep the tab tap from being treated as too
        // close to an earlier tap.
        SystemClock.sleep(1_000)
        main.requireView().findViewById<View>(R.id.couponTabBarCentralItem).performClick()
        AppDriver.waitFor { main.all().any { it is CouponFragment && it.isVisible } }
        return main.all().filterIsInstance<CouponFragment>().single()
    }

    @Test
    fun twoEventsAddedFromTheMakeBetSheetShowInTheCouponTabAndTheBetIsPlaced() {
        // These locals are assigned inside the setup lambda, so lateinit and var carry the
        // component and the starting balance out of it.
        lateinit var app: AppComponent
        lateinit var money: () -> Double
        var before = 0.0
        val coupon = openCoupon { component, activity ->
            app = component
            // The token embeds nanoTime, so it differs on each run.
            app.tokenRefresher().token = "start-user-${System.nanoTime()}"
            val sportTab = openSportTab(activity)
            for (n in 0..1) {
                val sheet = sportTab.tapOutcome(n)
                AppDriver.waitFor { sheet.binding.addToCoupon.visibility == View.VISIBLE }
                sheet.binding.addToCoupon.performClick()
                // Each sheet must close before the next outcome is tapped, so the pass with n=1
                // opens a fresh sheet.
                AppDriver.waitFor { sportTab.all().none { it is MakeBetBottomSheetDialog } }
            }
            // Reads the first non-bonus account's money afresh on each call.
            money = { runBlocking { app.balanceRepository().accounts().first { !it.bonus }.money } }
            before = money()
        }
        AppDriver.waitFor { coupon.requireView().findViewById<RecyclerView>(R.id.rvEvents).adapter?.itemCount == 2 }
        // The expected text uses the repository's own total, formatted with Locale.ROOT so the
        // decimal mark is a dot, e.g. 3.456 gives 3.46.
        val total = String.format(Locale.ROOT, "%.2f", app.couponRepository().coupon.value.totalCoef)
        val description = coupon.requireView().findViewById<TextView>(R.id.tvDescription)
        assertEquals("Events: 2 · total coefficient $total", description.text.toString())
        AppDriver.waitFor { coupon.all().any { it is MakeBetSimpleFragment && it.view != null } }
        val page = coupon.all().filterIsInstance<MakeBetSimpleFragment>().single().requireView()
        AppDriver.waitFor { page.findViewById<TextView>(R.id.tvBalance).text.isNotEmpty() }
        page.findViewById<EditText>(R.id.etSum).setText("10")
        page.findViewById<Button>(R.id.btnMakeBet).performClick()

        AppDriver.waitFor { coupon.all().any { it is SuccessBetAlertActionDialog } }
        // Exactly 10 comes off the balance, within 1e-9 to allow for double arithmetic.
        assertEquals(before - 10, money(), 1e-9)
        // The bet is in History → Sports, and the coupon check finds it by its number.
        val bet = runBlocking { app.betHistoryRepository().bets(BetHistoryTypeModel.EVENTS) }.single()
        // The single() above fails unless exactly one sports bet exists, and that bet must hold
        // both coupon events.
        assertEquals(2, bet.events.size)
        // Looking the coupon up by the bet's number must return the same bet id.
        assertEquals(bet.id, runBlocking { app.betHistoryRepository().checkCoupon(bet.number, BetHistoryTypeModel.EVENTS) }.id)
    }

    @Test
    fun aGuestsEmptyCouponOpensTheRegistration() {
        // No setup runs, so this test adds no events and sets no token before the coupon opens.
        val register = openCoupon().requireView().findViewById<View>(R.id.btnRegister)
        AppDriver.waitFor { register.isShown }
        resetDebounce()
        SystemClock.sleep(1_000)
        register.performClick()
        // Registration is searched for anywhere under main's fragment tree and must reach the
        // resumed state.
        AppDriver.waitFor { main.all().any { it is RegistrationFragment && it.isResumed } }
    }
}
