/*
 * Checks the delegate that turns the result of adding an event into a visible response: a snackbar
 * with counts and coefficients, or a confirmation dialog when the event's game is already in the
 * coupon. Each test adds events straight through the shared coupon repository. It hands the result
 * to handleCouponResult together with a host fragment from ThemedActivity.screen(). Confirmation
 * reaches the caller only through the listener given to initAlreadyCouponDialogListener, which has
 * to be registered before the conflicting add.
 */
package org.melvorix.coupon.impl.longtap.presentation

import android.widget.TextView
import kotlinx.coroutines.runBlocking
import mt0.AddEventToCouponResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.coupon.CouponTestApp
import org.melvorix.coupon.CouponTestApp.Companion.app
import org.melvorix.coupon.CouponTestApp.Companion.event
import org.melvorix.coupon.CouponTestApp.Companion.waitUntil
import org.melvorix.coupon.impl.di.CouponComponentFactory
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CouponTestApp::class)
class AddEventToCouponDelegateTest {

    /**
     * Built on first use: the CouponComponentFactory is taken from the app's factory map, and the
     * coupon component is created with the app's router to supply the delegate.
     */
    private val delegate by lazy {
        (app.componentFactories()[CouponComponentFactory::class.java]!!.get() as CouponComponentFactory)
            .create(app.cicerone.router).addEventToCouponDelegate()
    }

    @Test
    fun anAddedEventShowsTheCountsAndItsActionOpensTheCouponTab() {
        val screen = ThemedActivity.screen()
        val (game, bet) = event(1)
        // For a first event the result is Shown, carrying the snackbar to check.
        val result = delegate.handleCouponResult(screen, runBlocking { app.couponRepository.addEvent(game, bet) }, null, null)

        val view = (result as AddEventToCouponResult.Shown).snackbar.view
        // With a single event at 1.85, the total coefficient and the event's own coefficient are
        // both 1.85.
        assertEquals(
            "Event added: 1 of 20 (1 in all), total coefficient 1.85, coefficient 1.85",
            view.findViewById<TextView>(R.id.title).text.toString(),
        )
        // The snackbar's action switches the nav-bar router to the Coupon tab.
        view.findViewById<TextView>(R.id.tvActionLabel).performClick()
        assertEquals(NavBarScreenTypes.Coupon(), app.navBarRouter.currentTab())
    }

    @Test
    fun anotherOutcomeOfAnEventInTheCouponIsConfirmedBeforeItReplacesTheFirst() {
        val screen = ThemedActivity.screen()
        val (game, first) = event(1)
        val second = event(1, betId = 3).second
        var confirmed: Any? = null
        // The listener records the pair it receives, so that the test can wait for it and compare
        // it.
        delegate.initAlreadyCouponDialogListener(screen) { bet, chosen -> confirmed = bet to chosen }
        runBlocking { app.couponRepository.addEvent(game, first) }

        // Adding another bet on the same game shows nothing directly: handleCouponResult returns
        // None and opens AddEventToCouponAlreadyDialog instead.
        val result = delegate.handleCouponResult(screen, runBlocking { app.couponRepository.addEvent(game, second) }, null, null)
        assertEquals(AddEventToCouponResult.None, result)
        waitUntil { screen.childFragmentManager.fragments.any { it is AddEventToCouponAlreadyDialog && it.view != null } }
        // Confirming the dialog hands the listener the second bet paired with the game, in that
        // order.
        screen.childFragmentManager.fragments.filterIsInstance<AddEventToCouponAlreadyDialog>().single().onActionButtonClick()
        waitUntil { confirmed != null }
        assertEquals(second to game, confirmed)
    }
}
