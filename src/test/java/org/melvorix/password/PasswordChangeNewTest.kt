/*
 * Signs a newly registered account in by setting its token on the token refresher. It then opens
 * the new password-change screen in the menu tab and types a wrong and then the right current
 * password. The wrong one must leave an error on the field, and the right one must bring up a
 * resumed ChangePasswordFragment.
 */
package org.melvorix.password

import androidx.fragment.app.Fragment
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.password.impl.change_password.ChangePasswordFragment
import org.melvorix.password.impl.databinding.FragmentChangePasswordNewBinding
import org.melvorix.password.impl.presentation.PasswordChangeFragmentNew
import org.melvorix.password.impl.presentation.PasswordChangeNewScreen
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner

/** The password module's screen checks the current password before the new one is asked for. */
@RunWith(RobolectricTestRunner::class)
class PasswordChangeNewTest {

    /**
     * Flattens the fragment tree below this fragment, each parent before its children, so screens
     * nested inside tab containers can be found.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneLeadsToTheNewPassword() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val app = activity.appComponent()
        app.tokenRefresher().token = registerAccount(uniquePhone(), "Secret123").token
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(PasswordChangeNewScreen()) }
        // Read after navigation. Every lookup for the password screens searches below this root
        // fragment.
        val main = AppDriver.currentScreen(activity)!!
        AppDriver.waitFor { main.all().any { it is PasswordChangeFragmentNew && it.isResumed } }
        // The binding is made once from the resumed fragment's view and reused for both attempts,
        // so the second attempt types into the same field.
        val screen = FragmentChangePasswordNewBinding.bind(main.all().first { it is PasswordChangeFragmentNew }.requireView())

        screen.passwordField.editText.setText("Wrong123")
        AppDriver.settle()
        screen.actionButtons.first.getButton().performClick()
        AppDriver.waitFor { screen.passwordField.textInputLayout.error == "Incorrect password" }
        screen.passwordField.editText.setText("Secret123")
        AppDriver.settle()
        screen.actionButtons.first.getButton().performClick()
        AppDriver.waitFor { main.all().any { it is ChangePasswordFragment && it.isResumed } }
    }
}
