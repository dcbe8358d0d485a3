package org.melvorix.coupon

import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.client1.app.AppComponent
import org.melvorix.client1.app.MelvorixApplication
import org.melvorix.coupon.impl.coupon.presentation.CouponFragment
import org.melvorix.coupon.impl.make_bet.presentation.fragment.MakeBetSimpleFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.registration.impl.presentation.registration.RegistrationFragment
import org.melvorix.uikit.components.successbetalert.alert.SuccessBetAlertActionDialog
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CouponTabFromStartTest {

    private lateinit var main: Fragment

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /** The app started, [before] done with its components, then the Coupon tab opened. */
    private fun openCoupon(before: (AppComponent) -> Unit = {}): CouponFragment {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity)?.view?.findViewById<View>(R.id.couponTabBarCentralItem) != null }
        before((activity.application as MelvorixApplication).appComponent)
        main = AppDriver.currentScreen(activity)!!
        resetDebounce()
        SystemClock.sleep(1_000)
        main.requireView().findViewById<View>(R.id.couponTabBarCentralItem).performClick()
        AppDriver.waitFor { main.all().any { it is CouponFragment && it.isVisible } }
        return main.all().filterIsInstance<CouponFragment>().single()
    }

    @Test
    fun theCouponTabShowsTheAddedEventsAndPlacesTheBet() {
        lateinit var money: () -> Double
        var before = 0.0
        val coupon = openCoupon { app ->
            app.tokenRefresher().token = "start-user-${System.nanoTime()}"
            val repository = app.couponRepository()
            runBlocking { repository.line().take(2).forEach { (game, bets) -> repository.addEvent(game, bets.first()) } }
            money = { runBlocking { app.balanceRepository().accounts().first { !it.bonus }.money } }
            before = money()
        }
        AppDriver.waitFor { coupon.requireView().findViewById<RecyclerView>(R.id.rvEvents).adapter?.itemCount == 2 }
        AppDriver.waitFor { coupon.all().any { it is MakeBetSimpleFragment && it.view != null } }
        val page = coupon.all().filterIsInstance<MakeBetSimpleFragment>().single().requireView()
        AppDriver.waitFor { page.findViewById<TextView>(R.id.tvBalance).text.isNotEmpty() }
        page.findViewById<EditText>(R.id.etSum).setText("10")
        page.findViewById<Button>(R.id.btnMakeBet).performClick()

        AppDriver.waitFor { coupon.all().any { it is SuccessBetAlertActionDialog } }
        assertEquals(before - 10, money(), 1e-9)
    }

    @Test
    fun aGuestsEmptyCouponOpensTheRegistration() {
        val register = openCoupon().requireView().findViewById<View>(R.id.btnRegister)
        AppDriver.waitFor { register.isShown }
        resetDebounce()
        SystemClock.sleep(1_000)
        register.performClick()
        AppDriver.waitFor { main.all().any { it is RegistrationFragment && it.isResumed } }
    }
}
