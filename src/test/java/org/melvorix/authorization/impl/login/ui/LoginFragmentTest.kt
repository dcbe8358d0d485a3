/*
 * Drives LoginFragment in AuthTestApp's host against StandInServer. One test registers an account
 * and signs in first with a wrong password, then with the right one. The other signs in through
 * the first social button. Success is judged by a non-empty shared token together with an empty
 * content container.
 */
package org.melvorix.authorization.impl.login.ui

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp
import org.melvorix.authorization.AuthTestApp.Companion.app
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.screen
import org.melvorix.authorization.AuthTestApp.Companion.settle
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.authorization.AuthTestApp.Companion.waitUntil
import org.melvorix.authorization.impl.databinding.FragmentLoginBinding
import com.melvorix.social.socials.StandInSocialDialog
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.uikit.components.dialog.DialogFields
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApp::class)
class LoginFragmentTest {

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneSignsIn() {
        // The account is registered before the host starts, so the login screen meets an existing
        // user id.
        val account = registerAccount(uniquePhone(), "Secret123")
        val host = AuthTestApp.host()
        host.app.cicerone.router.navigateTo(LoginScreen())
        waitUntil { host.screen is LoginFragment }
        val login = host.screen as LoginFragment
        val binding = FragmentLoginBinding.bind(login.requireView())

        binding.login.editText.setText(account.userId.toString())
        // Differs from the registered password only in its last character, so the server refuses
        // it.
        binding.password.editText.setText("Secret124")
        binding.bottomBar.first.getButton().performClick()
        waitUntil { login.childFragmentManager.fragments.any { it is BaseDesignSystemActionDialog } }
        val dialog = login.childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>().single()
        // The refusal's text is read from the dialog's arguments under DIALOG_FIELDS, and the
        // still-empty token shows that no sign-in happened.
        assertEquals("Incorrect login or password", dialog.requireArguments().getParcelable<DialogFields>("DIALOG_FIELDS")?.message)
        assertEquals("", host.app.tokenRefresher.token)

        binding.password.editText.setText("Secret123")
        // Runs the main looper for 30 steps of 50 ms after the edit and before the second click.
        settle()
        binding.bottomBar.first.getButton().performClick()
        // A successful sign-in both stores a token and closes the login screen, which leaves
        // nothing in the content container.
        waitUntil { host.app.tokenRefresher.token.isNotEmpty() && host.screen == null }
    }

    @Test
    fun socialNetworkSignsItsPersonIn() {
        val host = AuthTestApp.host()
        host.app.cicerone.router.navigateTo(LoginScreen())
        waitUntil { host.screen is LoginFragment }
        val login = host.screen as LoginFragment
        // Tapping the first child of socialContainer opens StandInSocialDialog as a child fragment
        // of the login screen.
        FragmentLoginBinding.bind(login.requireView()).socialContainer.getChildAt(0).performClick()
        waitUntil { login.childFragmentManager.fragments.any { it is StandInSocialDialog } }
        val dialog = login.childFragmentManager.fragments.filterIsInstance<StandInSocialDialog>().single()
        dialog.nameField.setText("Ann")
        dialog.signInButton.performClick()
        waitUntil { host.app.tokenRefresher.token.isNotEmpty() && host.screen == null }
    }
}
