/*
 * Walks sign-in from the main screen. It opens the auth screen in the Menu tab, moves to
 * registration and fills country and currency through the picker sheet. It then goes back and
 * signs in with a freshly registered account's user id and password. Screens are found by walking
 * nested child fragments. Success means a non-empty token and no login fragment left in the tree.
 */
package org.melvorix.authorization

import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.authorization.impl.databinding.FragmentLoginBinding
import org.melvorix.authorization.impl.login.ui.LoginFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.picker.impl.presentation.PickerDialog
import org.melvorix.registration.impl.presentation.registration.RegistrationFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.textfield.TextField
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class AuthFromStartTest {

    /**
     * Every fragment below this one, parents before their children.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Looks only among the registration list's current children, so it gives null while the row is
     * not bound and callers poll it.
     */
    private fun field(registration: RegistrationFragment, hint: String) =
        registration.requireView().findViewById<RecyclerView>(R.id.rvContent).children.filterIsInstance<TextField>()
            .firstOrNull { it.textInputLayout.hint == hint }

    /** Opens the app's picker sheet from the registration field [hint] and picks its first entry. */
    private fun pick(registration: RegistrationFragment, hint: String) {
        AppDriver.waitFor { field(registration, hint) != null }
        AppDriver.settle(600) // past the tap gate
        field(registration, hint)!!.editText.performClick()
        // A lambda so that each call looks the sheet up again. It gives null before the sheet
        // shows and after it closes.
        val sheet = { registration.childFragmentManager.findFragmentByTag(PickerDialog.PICKER_DIALOG_TAG) as? PickerDialog }
        // Waits until the picker has at least one row to tap.
        AppDriver.waitFor { (sheet()?.binding?.rvPicker?.childCount ?: 0) > 0 }
        AppDriver.settle(600)
        sheet()!!.binding.rvPicker.getChildAt(0).findViewById<View>(R.id.scEntryPoint).performClick()
        // A pick counts as done only once the sheet is gone and the field holds text.
        AppDriver.waitFor { sheet() == null && !field(registration, hint)!!.editText.text.isNullOrEmpty() }
    }

    @Test
    fun theAppsSignInScreenOpensRegistrationAndSignsIn() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val app = activity.appComponent()
        val account = registerAccount(uniquePhone(), "Secret123")
        // In the Menu tab, the lambda navigates to the auth screen that the facade builds.
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(app.authScreenFacade().getAuthScreen(AuthScreen())) }
        val main = AppDriver.currentScreen(activity)!!
        AppDriver.waitFor { main.all().any { it is LoginFragment && it.isResumed } }
        val login = main.all().filterIsInstance<LoginFragment>().single()
        val binding = FragmentLoginBinding.bind(login.requireView())

        // The debounce is reset right before the click so an earlier click does not gate it.
        resetDebounce()
        binding.btnRegistration.performClick()
        AppDriver.waitFor { main.all().any { it is RegistrationFragment && it.isResumed } }
        val registration = main.all().filterIsInstance<RegistrationFragment>().single()
        pick(registration, "Country")
        pick(registration, "Currency")
        val toolbar = registration.binding.toolbar
        // The first image button in the toolbar is clicked to go back to the same login fragment,
        // whose binding stays in use below.
        toolbar.children.filterIsInstance<ImageButton>().first().performClick()
        AppDriver.waitFor { login.isResumed }

        // The login field takes the account's numeric user id.
        binding.login.editText.setText(account.userId.toString())
        binding.password.editText.setText("Secret123")
        // Lets the entered text be processed before the sign-in button is clicked.
        AppDriver.settle()
        binding.bottomBar.first.getButton().performClick()
        // A token in the refresher and no login fragment left in the tree together mean the
        // sign-in went through.
        AppDriver.waitFor { app.tokenRefresher().token.isNotEmpty() && main.all().none { it is LoginFragment } }
    }
}
