/*
 * End-to-end Robolectric test: it launches the app against a server, registers an account, signs
 * in by setting its token and opens the password change from the Menu tab. It enters a wrong
 * current password, then the right one, then a weak new one, then a valid one. Finally it checks
 * through the login API that only the new password works. Every shown lookup searches under main.
 */
package com.melvorix.security.impl.presentation.password.change.input_password

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import bh.FragmentChangePasswordBinding
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import com.google.gson.JsonObject
import com.melvorix.captcha.api.domain.model.CaptchaResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.authorization.impl.login.data.AuthApi
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.password.impl.change_password.ChangePasswordFragment
import org.melvorix.password.impl.databinding.FragmentChangeCurrentPasswordBinding
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner

/** A signed-in user changes the password from the start: the current one is checked, then the new one must keep the rules. */
@RunWith(RobolectricTestRunner::class)
class PasswordChangeFromStartTest {

    /**
     * Assigned after navigation; shown reads it, so it must be set before the first shown call.
     */
    private lateinit var main: Fragment

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Polls until a fragment of type T is resumed, then returns it; single throws if none or more
     * than one is resumed.
     */
    private inline fun <reified T : Fragment> shown(): T {
        AppDriver.waitFor { main.all().any { it is T && it.isResumed } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    @Test
    fun passwordIsCheckedThenChangedToOneThatKeepsTheRules() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val app = activity.appComponent()
        val account = registerAccount(uniquePhone(), "Secret123")
        // Setting the refresher's token makes the app act as this account without going through
        // the login screen.
        app.tokenRefresher().token = account.token
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(PasswordChangeScreen()) }
        main = AppDriver.currentScreen(activity)!!

        val check = FragmentChangePasswordBinding.bind(shown<PasswordChangeFragment>().requireView())
        check.passwordTextField.editText.setText("Wrong123")
        // Lets the typed text be taken in before the button is tapped.
        AppDriver.settle()
        check.actionButtons.first.getButton().performClick()
        AppDriver.waitFor { check.passwordTextField.textInputLayout.error == "Incorrect password" }
        check.passwordTextField.editText.setText("Secret123")
        AppDriver.settle()
        check.actionButtons.first.getButton().performClick()

        val change = FragmentChangeCurrentPasswordBinding.bind(shown<ChangePasswordFragment>().requireView())
        // The list must hold its five rule rows before their states are read.
        AppDriver.waitFor { change.recyclerView.childCount == 5 }
        change.passwordField.editText.setText("weak")
        change.repeatPasswordField.editText.setText("weak")
        AppDriver.settle()
        change.bottomBar.first.getButton().performClick()
        AppDriver.waitFor { change.passwordField.textInputLayout.error == "The password does not meet the requirements" }
        val met = (0 until change.recyclerView.childCount).map { (change.recyclerView.getChildAt(it) as TextView).isSelected }
        // isSelected marks a met rule: for "weak", only the second and fourth rows count as met.
        assertEquals(listOf(false, true, false, true, false), met)

        change.passwordField.editText.setText("NewSecret456")
        change.repeatPasswordField.editText.setText("NewSecret456")
        AppDriver.settle()
        change.bottomBar.first.getButton().performClick()
        // A successful change closes both password screens, so neither remains under main.
        AppDriver.waitFor { main.all().none { it is ChangePasswordFragment || it is PasswordChangeFragment } }
        // Direct login requests, not the UI, confirm that the server took the new password and now
        // rejects the old one.
        assertTrue(logsIn(app.serviceGenerator(), account.userId.toString(), "NewSecret456"))
        assertFalse(logsIn(app.serviceGenerator(), account.userId.toString(), "Secret123"))
    }

    /**
     * Logs in directly: it loads a captcha for the login, takes the pow prefix and suffix, and
     * sends them with the credentials; the result is the response's success flag.
     */
    private fun logsIn(serviceGenerator: id.ServiceGenerator, login: String, password: String): Boolean = runBlocking {
        val pow = (LoadCaptchaScenario().load(CaptchaMethods.CaptchaMethod(login, "")).first() as CaptchaResult.Success).powWrapper
        val request = JsonObject().apply {
            addProperty("login", login)
            addProperty("password", password)
            addProperty("powPrefix", pow.prefix)
            addProperty("powSuffix", pow.suffix)
        }
        serviceGenerator.getService(AuthApi::class).login(request).success
    }
}
