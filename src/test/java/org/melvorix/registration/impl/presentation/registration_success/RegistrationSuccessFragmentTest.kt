/*
 * Registers an account on the server and opens the success screen with its login, password and
 * token. The copy button must put "Login: <id>\nPassword: <password>" on the clipboard. The bottom
 * bar's first button must open the login screen with both fields filled from the account.
 */
package org.melvorix.registration.impl.presentation.registration_success

import android.content.ClipboardManager
import android.widget.TextView
import androidx.core.content.getSystemService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp
import org.melvorix.authorization.AuthTestApp.Companion.app
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.screen
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.authorization.AuthTestApp.Companion.waitUntil
import org.melvorix.authorization.impl.databinding.FragmentLoginBinding
import org.melvorix.authorization.impl.login.ui.LoginFragment
import org.melvorix.client1.R
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.api.presentation.RegistrationSuccessParams
import org.melvorix.uikit.components.bottombar.BottomBar
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApp::class)
class RegistrationSuccessFragmentTest {

    @Test
    fun newAccountIsCopiedAndOpensTheFilledInSignIn() {
        val account = registerAccount(uniquePhone(), "Secret123")
        val host = AuthTestApp.host()
        // The params are built from the registered account; the empty strings and null fill fields
        // this test does not check.
        val params = RegistrationSuccessParams(
            account.userId.toString(), account.password, "", "", account.token, "", "+371", "Avalonia", "EUR", "", null,
            RegistrationType.QUICK,
        )
        host.app.cicerone.router.navigateTo(RegistrationSuccessScreen(params))
        waitUntil { host.screen is RegistrationSuccessFragment }

        host.findViewById<TextView>(R.id.btnCopy).performClick()
        // The test waits for the clip to be set before reading it.
        waitUntil { host.getSystemService<ClipboardManager>()?.primaryClip != null }
        assertEquals(
            "Login: ${account.userId}\nPassword: Secret123",
            host.getSystemService<ClipboardManager>()!!.primaryClip!!.getItemAt(0).text.toString(),
        )

        // first is the bottom bar's first button, which is expected to open the login screen.
        host.findViewById<BottomBar>(R.id.bottomBar).first.getButton().performClick()
        waitUntil { host.screen is LoginFragment }
        val login = FragmentLoginBinding.bind(host.screen!!.requireView())
        // The password is awaited first; the login is then read once, as both fields come from the
        // same params.
        waitUntil { login.password.editText.text.toString() == "Secret123" }
        // The login field must hold the user id as text, as passed in params.
        assertEquals(account.userId.toString(), login.login.editText.text.toString())
    }
}
