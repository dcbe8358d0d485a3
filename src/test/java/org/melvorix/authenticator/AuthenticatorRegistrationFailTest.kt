/*
 * Opens the authenticator's failed-registration screen inside the Menu tab and checks its error
 * text and Close button. The screen sits in nested child fragment managers below the main screen,
 * so a local all() walks them to find it and to see it leave.
 */
package org.melvorix.authenticator

import android.widget.TextView
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authenticator.ui.fragments.AuthenticatorRegistrationFailFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.appactivity.AuthenticatorRegistrationFailScreen
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner

/** The authenticator's failed registration, opened through the Menu tab's router: its message, closed by Close. */
@RunWith(RobolectricTestRunner::class)
class AuthenticatorRegistrationFailTest {

    @Test
    fun showsTheErrorAndCloseLeaves() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        // Switches to the Menu tab, and the lambda opens the failed-registration screen with an
        // empty string through the router it is handed.
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) {
            it.navigateTo(AuthenticatorRegistrationFailScreen(""))
        }
        val main = AppDriver.currentScreen(activity)!!
        // Lists every fragment below this one, each parent before its children. For example, main
        // → tab → screen gives [tab, screen].
        fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }
        AppDriver.waitFor { main.all().any { it is AuthenticatorRegistrationFailFragment && it.isResumed } }
        val view = main.all().filterIsInstance<AuthenticatorRegistrationFailFragment>().single().requireView()
        assertEquals("Error", view.findViewById<TextView>(R.id.tvErrorMessage).text.toString())
        // The debounce is reset right before the click so that an earlier click does not gate this
        // one.
        resetDebounce()
        view.findViewById<android.view.View>(R.id.btnClose).performClick()
        // Close must remove the fragment from the whole tree, not just pause it.
        AppDriver.waitFor { main.all().none { it is AuthenticatorRegistrationFailFragment } }
    }
}
