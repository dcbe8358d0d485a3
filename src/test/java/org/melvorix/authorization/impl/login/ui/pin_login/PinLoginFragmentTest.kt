/*
 * Walks the full app from the Menu tab. It registers and signs in an account, sets the PIN 2468 in
 * the PIN settings and logs out. It then signs in by PIN after a wrong PIN is refused. Helpers
 * search the whole fragment tree under MainFragment, so screens are found however deeply the tab
 * nests them. Each tap resets the debounce state and settles the app before the next step.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Screen
import com.melvorix.settings.impl.presentation.MainSettingsScreen
import com.melvorix.settings.impl.presentation.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.authorization.impl.databinding.FragmentLoginBinding
import org.melvorix.authorization.impl.databinding.FragmentPinLoginBinding
import org.melvorix.authorization.impl.login.ui.LoginFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.pin_code.impl.navigation.PinCodeSettingsScreen
import org.melvorix.pin_code.impl.presentation.add_old.AddPinCodeOldFragment
import org.melvorix.pin_code.impl.presentation.settings.PinCodeSettingsFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.viewcomponents.views.NumberItemView
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.uikit.components.dialog.DialogView
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner

/** A PIN set in the app's PIN settings signs the user in by PIN from the login screen after logging out. */
@RunWith(RobolectricTestRunner::class)
class PinLoginFragmentTest {

    /**
     * The MainFragment found at launch; every fragment search in this test starts from it.
     */
    private lateinit var main: Fragment

    /**
     * Depth-first: each fragment is listed before its own children, at every level of
     * childFragmentManager.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    private inline fun <reified T : Fragment> shown(): T {
        // Waits for a resumed instance with a view. single then throws unless exactly one resumed
        // T exists, so a paused copy left on a back stack is ignored.
        AppDriver.waitFor { main.all().any { it is T && it.isResumed && it.view != null } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    private fun View.tap() {
        resetDebounce()
        performClick()
        // Each tap is followed by AppDriver.settle(300), so the click's work runs before the next
        // tap.
        AppDriver.settle(300)
    }

    private fun Fragment.dialog(): DialogView {
        AppDriver.waitFor { childFragmentManager.fragments.any { it is BaseDesignSystemActionDialog && it.view != null } }
        // The dialog's root view is cast to DialogView so callers can press firstButton; single
        // throws if more than one such dialog is open.
        return childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>().single().requireView() as DialogView
    }

    @Test
    fun aPinSetInThePinSettingsSignsInAfterLogOutAndAWrongPinIsRefused() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        val app = activity.appComponent()
        // Every screen is opened on the Menu tab's router, so each one nests under MainFragment
        // and is reachable through main.all().
        val open = { screen: Screen -> app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(screen) } }
        val account = registerAccount(uniquePhone(), "Secret123")
        open(app.authScreenFacade().getAuthScreen(AuthScreen()))
        FragmentLoginBinding.bind(shown<LoginFragment>().requireView()).apply {
            login.editText.setText(account.userId.toString())
            password.editText.setText("Secret123")
            AppDriver.settle()
            bottomBar.first.getButton().tap()
        }
        // Sign-in counts as done once a token exists and no LoginFragment remains anywhere in the
        // tree.
        AppDriver.waitFor { app.tokenRefresher().token.isNotEmpty() && main.all().none { it is LoginFragment } }

        open(PinCodeSettingsScreen())
        shown<PinCodeSettingsFragment>().requireView().findViewById<View>(R.id.activatePinCodeTitle).tap()
        val add = shown<AddPinCodeOldFragment>()
        val keys = add.requireView().findViewById<ViewGroup>(R.id.numberKeyboard).let { k -> (0 until k.childCount).map(k::getChildAt) }
        // The four digits are keyed twice. For the digit 4, digitToInt gives 4, and the one
        // NumberItemView whose number is 4 is tapped.
        repeat(2) { "2468".forEach { digit -> keys.filterIsInstance<NumberItemView>().single { it.number == digit.digitToInt() }.tap() } }
        add.dialog().firstButton.tap()
        AppDriver.waitFor { !add.isResumed }

        open(MainSettingsScreen())
        val settings = shown<SettingsFragment>()
        // Waits for the log-out row to be built; its parent is tapped, not the title view itself.
        AppDriver.waitFor { settings.requireView().findViewById<View>(R.id.logOutTitle) != null }
        (settings.requireView().findViewById<View>(R.id.logOutTitle).parent as View).tap()
        settings.dialog().firstButton.tap()
        // An empty token confirms the log-out before the login screen is opened again.
        AppDriver.waitFor { app.tokenRefresher().token.isEmpty() }

        open(app.authScreenFacade().getAuthScreen(AuthScreen()))
        FragmentLoginBinding.bind(shown<LoginFragment>().requireView()).btnPinLogin.tap()
        val pinLogin = shown<PinLoginFragment>()
        val binding = FragmentPinLoginBinding.bind(pinLogin.requireView())
        binding.pinField.editText.setText("1357")
        binding.bottomBar.first.getButton().tap()
        // The dialog appearing shows that 1357 was refused, and the token must still be empty.
        pinLogin.dialog()
        assertEquals("", app.tokenRefresher().token)

        binding.pinField.editText.setText("2468")
        AppDriver.settle()
        binding.bottomBar.first.getButton().tap()
        AppDriver.waitFor { app.tokenRefresher().token.isNotEmpty() && main.all().none { it is PinLoginFragment } }
    }
}
