/*
 * Checks the balance management screen for a logged-in user and for a guest. The first test
 * registers an account and injects the chooser's result into the menu so that the euro balance
 * becomes active. It then opens the screen from the menu and follows top-up and withdraw,
 * comparing each loaded URL with PaymentScreen's page for that balance id. The second test goes
 * straight to the screen without a token and expects the load error with both buttons disabled.
 */
package org.melvorix.feature.balance_management

import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.core.os.bundleOf
import com.melvorix.onexuser.domain.balance.model.Balance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.callback.tapOtherMenuEntry
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.app.currentTabRouter
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.feature.balance_management.impl.presentation.BalanceManagementFragment
import org.melvorix.feature.balance_management.impl.presentation.BalanceManagementScreen
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.PaymentScreen
import stubs.PaymentStandInFragment

/** Balance management: the active account's (the one made active in the menu) balance and the payment pages its buttons open. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class BalanceManagementTest {

    @Test
    fun theMenuOpensTheBalanceAndItsPayments() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        // The newly registered account's token makes the following requests logged in; uniquePhone
        // keeps runs from colliding.
        activity.appComponent().tokenRefresher().token = registerAccount(uniquePhone(), "Secret123").token
        // The menu's account block: the euro account chosen and the change confirmed makes it the active one.
        activity.appComponent().navBarRouter().select(NavBarScreenTypes.Menu())
        // Main account appearing means the menu has loaded the user's balances.
        AppDriver.waitFor { shownFragment<MainMenuContainerFragment>(activity)?.view?.let { findText(it, "Main account").isNotEmpty() } == true }
        val menu = shownFragment<MainMenuContainerFragment>(activity)!!
        // Id 2 is reused below when building the expected payment URL.
        val euro = Balance(2, "Euro account", 500.0, "EUR")
        // Posts the same result the balance chooser sends, with the change flag true and the
        // chosen balance.
        menu.childFragmentManager.setFragmentResult("CHANGE_BALANCE_REQUEST_KEY", bundleOf("CHANGE_BALANCE_REQUEST_KEY" to true, "GET_BALANCE_REQUEST_KEY" to euro))
        AppDriver.waitFor { findText(menu.requireView(), "Euro account").isNotEmpty() }
        // Opens the entry from the menu's other list, the route a user takes.
        tapOtherMenuEntry(activity, "Balance management")

        AppDriver.waitFor { shownFragment<BalanceManagementFragment>(activity) != null }
        val screen = shownFragment<BalanceManagementFragment>(activity)!!.requireView()
        // The amount shows two decimals and the currency code; isShown skips a copy in a hidden
        // view.
        AppDriver.waitFor { findText(screen, "500.00 EUR").any { it.isShown } }
        assertTrue(findText(screen, "Euro account").single().isShown)
        // The hidden shimmer confirms that loading finished.
        assertFalse(screen.findViewById<View>(R.id.balanceShimmer).isShown)

        // The true pass uses the top-up button and the false pass uses the withdraw button.
        for (deposit in listOf(true, false)) {
            // The view is looked up again on each pass, as the screen may rebuild it after the
            // payment page closes.
            val shown = shownFragment<BalanceManagementFragment>(activity)!!.requireView()
            val button = shown.findViewById<Button>(if (deposit) R.id.topUpButton else R.id.withdrawButton)
            // Buttons stay disabled until the balance is loaded.
            AppDriver.waitFor { button.isEnabled }
            button.tap()
            AppDriver.waitFor { shownFragment<PaymentStandInFragment>(activity) != null }
            val page = shownFragment<PaymentStandInFragment>(activity)!!.requireView() as WebView
            // Robolectric's shadow records the last URL the web view was asked to load.
            assertEquals(PaymentScreen.pageUrl(deposit, 2), shadowOf(page).lastLoadedUrl)
            // Leaving the payment page must return to the balance screen before the next pass.
            activity.appComponent().currentTabRouter().exit()
            AppDriver.waitFor { shownFragment<BalanceManagementFragment>(activity) != null }
        }
    }

    @Test
    fun aGuestGetsTheLoadErrorAndNoPayments() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        // No token is set, so the screen loads as a guest.
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(BalanceManagementScreen()) }

        AppDriver.waitFor { shownFragment<BalanceManagementFragment>(activity) != null }
        val screen = shownFragment<BalanceManagementFragment>(activity)!!.requireView()
        AppDriver.waitFor { findText(screen, "Could not load the data").any { it.isShown } }
        assertFalse(screen.findViewById<View>(R.id.balanceShimmer).isShown)
        // Both payment buttons stay disabled after the failed load.
        assertFalse(screen.findViewById<Button>(R.id.topUpButton).isEnabled)
        assertFalse(screen.findViewById<Button>(R.id.withdrawButton).isEnabled)
    }
}
