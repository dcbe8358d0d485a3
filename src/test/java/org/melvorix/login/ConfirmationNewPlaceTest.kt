/*
 * Launches the app against StandInServer and registers a fresh account. It asks NewPlaceStandIn to
 * hold a new-place sign-in for that account. The confirmation screen is opened inside the Menu
 * tab. The test requests an SMS and enters a rejected code first, then the code that was actually
 * sent. It expects the screen to post a Success result carrying the held token through the
 * activity's fragment result, and the token refresher to hold a new token.
 */
package org.melvorix.login

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.login.impl.presentation.ConfirmationNewPlaceFragment
import org.melvorix.login.impl.presentation.ConfirmationNewPlaceScreen
import org.melvorix.login.impl.presentation.models.ConfirmationNewPlaceScreenType
import org.melvorix.security.api.presentation.models.ConfirmationNewPlaceResultType
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.bottombar.BottomBar
import org.melvorix.uikit.components.textfield.TextField
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import stubs.NewPlaceStandIn
import stubs.StandInServer

/** A sign-in held by the server until confirmed from a new place, opened through the Menu tab's router. */
@RunWith(RobolectricTestRunner::class)
class ConfirmationNewPlaceTest {

    @Test
    fun theSmsCodeSentConfirmsTheSignIn() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val app = activity.appComponent()
        // The server must have exactly one NewPlaceStandIn route.
        val standIn = StandInServer.routes.filterIsInstance<NewPlaceStandIn>().single()
        val phone = uniquePhone()
        val account = registerAccount(phone, "Secret123")
        // hold returns the token and guid that the confirmation screen is opened with.
        val token = standIn.hold(account.userId, NewPlaceStandIn.Kind.NEW_PLACE)
        var result: Any? = null
        // The listener is registered before navigation, so the result posted at the end is not
        // missed.
        activity.supportFragmentManager.setFragmentResultListener(ConfirmationNewPlaceScreenType.REQUEST_KEY, activity) { _, bundle ->
            @Suppress("DEPRECATION")
            result = bundle.getSerializable("KEY_BUNDLE_CONFIRMATION_NEW_PLACE")
        }
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(ConfirmationNewPlaceScreen(token.token, token.guid)) }
        val main = AppDriver.currentScreen(activity)!!
        // Collects every nested child fragment, parents before their children, because the screen
        // sits inside the Menu tab's own fragment managers.
        fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }
        AppDriver.waitFor { main.all().any { it is ConfirmationNewPlaceFragment && it.isResumed } }
        val view = main.all().filterIsInstance<ConfirmationNewPlaceFragment>().single().requireView()
        val buttons = view.findViewById<BottomBar>(R.id.buttons)
        val field = view.findViewById<TextField>(R.id.codeField)

        buttons.first.getButton().performClick()
        // The first button sends the code; the wait ends once a message to this phone number has
        // been recorded.
        AppDriver.waitFor { standIn.sent.any { it.to == "+371$phone" } }
        field.setText("000000")
        // Settling lets the field's text reach the screen before the button reads it, and
        // resetDebounce keeps the next click from being dropped as too soon after the last one.
        AppDriver.settle()
        resetDebounce()
        buttons.second!!.getButton().performClick()
        AppDriver.waitFor { findText(view, NewPlaceStandIn.WRONG_CODE).isNotEmpty() }

        // The last message to this phone is read, in case more than one code was sent.
        field.setText(standIn.sent.last { it.to == "+371$phone" }.code)
        AppDriver.settle()
        resetDebounce()
        buttons.second!!.getButton().performClick()
        AppDriver.waitFor { result != null }
        assertEquals(ConfirmationNewPlaceResultType.Success(token.token), result)
        // A confirmed sign-in must leave a non-empty token that differs from the one returned at
        // registration.
        assertTrue(app.tokenRefresher().token.isNotEmpty() && app.tokenRefresher().token != account.token)
    }
}
