/*
 * Registers an account with a unique e-mail through RegistrationRepository and then drives
 * password restore from the menu tab in one of three ways. Restore can go by e-mail, by phone, or
 * straight to the account choice with a session already prepared through RestoreRepository. start
 * must run first, because it sets main, and every lookup searches below main. Codes the app sends
 * are read back from the PasswordStandIn route's sent list. The new password is checked either on
 * the AuthStandIn account or by signing in with it.
 */
package org.melvorix.password

import androidx.fragment.app.Fragment
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import com.github.terrakok.cicerone.Screen
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.domain.models.TemporaryToken
import com.melvorix.security.impl.presentation.phone.confirm.check.CheckSmsCodeFragment
import id.ServiceGenerator
import jv2.FilledRegistrationFieldModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.widget.Button
import android.widget.TextView
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.impl.databinding.FragmentLoginBinding
import org.melvorix.authorization.impl.login.ui.LoginFragment
import org.melvorix.client1.R
import org.melvorix.password.impl.databinding.FragmentRestoreByPhoneRedesignBinding
import org.melvorix.password.impl.presentation.password_restore.child.phone.RestorePasswordByPhoneFragment
import org.melvorix.password.impl.restore.confirm.ConfirmRestoreFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.password.api.model.RestoreType
import org.melvorix.password.impl.change_password.ChangePasswordFragment
import org.melvorix.password.impl.data.RestoreRepository
import org.melvorix.password.impl.databinding.FragmentEmptyAccountsBinding
import org.melvorix.password.impl.databinding.FragmentChangeCurrentPasswordBinding
import org.melvorix.password.impl.databinding.FragmentPasswordRestoreBinding
import org.melvorix.password.impl.databinding.FragmentRestoreByEmailRedesignBinding
import org.melvorix.password.impl.presentation.empty.EmptyAccountsFragment
import org.melvorix.password.impl.presentation.empty.redesign.AccountChoiceScreen
import org.melvorix.password.impl.presentation.password_restore.PasswordRestoreFragment
import org.melvorix.password.impl.presentation.password_restore.PasswordRestoreScreen
import org.melvorix.password.impl.presentation.password_restore.child.email.RestorePasswordByEmailFragment
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.impl.data.RegistrationRepository
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.dialog.ActionDialog
import org.melvorix.uikit.components.dialog.DialogView
import org.robolectric.RobolectricTestRunner
import stubs.AuthStandIn
import stubs.PasswordStandIn
import stubs.StandInServer

/** A signed-out user restores the password by the account's e-mail or phone, then sets it for the chosen account and signs in with it. */
@RunWith(RobolectricTestRunner::class)
class PasswordRestoreTest {

    private lateinit var main: Fragment
    /**
     * A getter, so the route list is read on each use. single() throws unless exactly one
     * PasswordStandIn route is registered.
     */
    private val standIn get() = StandInServer.routes.filterIsInstance<PasswordStandIn>().single()
    /**
     * Built from uniquePhone(), so each test instance registers a different address.
     */
    private val email = "restore${uniquePhone()}@example.com"

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Matches by simple class name and waits until such a fragment is resumed. It returns the
     * first resumed match in tree order.
     */
    private fun shown(name: String): Fragment {
        AppDriver.waitFor { main.all().any { it.javaClass.simpleName == name && it.isResumed } }
        return main.all().first { it.javaClass.simpleName == name && it.isResumed }
    }

    /**
     * Loads the captcha for login and takes the first emitted result. The result is cast to
     * Success, so any other result fails with a ClassCastException. Registration and the restore
     * check both take the powWrapper it returns.
     */
    private fun pow(login: String) = runBlocking {
        (LoadCaptchaScenario().load(CaptchaMethods.CaptchaMethod(login, "")).first() as CaptchaResult.Success).powWrapper
    }

    /** The app started, an account registered with [email]; [screen] opened once it is known. */
    private fun start(screen: (Long) -> Screen) {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        // A quick registration with a country, a currency, a unique +371 phone, the test's e-mail
        // and Secret123. The same e-mail is also passed to pow.
        val fields = listOf(
            FilledRegistrationFieldModel.Choice(RegistrationFieldType.COUNTRY, 1, "Avalonia"),
            FilledRegistrationFieldModel.Choice(RegistrationFieldType.CURRENCY, 1, "EUR"),
            FilledRegistrationFieldModel.Phone(1, "+371", uniquePhone()),
            FilledRegistrationFieldModel.Text(RegistrationFieldType.EMAIL, email),
            FilledRegistrationFieldModel.Text(RegistrationFieldType.PASSWORD, "Secret123"),
            FilledRegistrationFieldModel.Flag(RegistrationFieldType.RULES_CONFIRMATION, true),
        )
        val userId = runBlocking { RegistrationRepository(ServiceGenerator()).register(RegistrationType.QUICK, fields, pow(email), bonusId = 0).userId }
        // screen(userId) is evaluated inside the router callback, so any work the factory does,
        // such as the restore calls or a second registration, happens at that point.
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(screen(userId)) }
        // Assigned only after navigation. shown and chooseTheAccountAndSetItsPassword both read
        // it.
        main = AppDriver.currentScreen(activity)!!
    }

    /** On the account choice: the one account found, then [password] as its new password. */
    private fun chooseTheAccountAndSetItsPassword(password: String) {
        // The binding is bound to the rootEmptyAccounts sub-view, while the confirm button is
        // looked up from the fragment's root view.
        val screen = shown(EmptyAccountsFragment::class.java.simpleName).requireView()
        val choice = FragmentEmptyAccountsBinding.bind(screen.findViewById(R.id.rootEmptyAccounts))
        // Exactly one account row is expected. It is clicked to select it and then settled before
        // the confirm button is pressed.
        AppDriver.waitFor { choice.accountsRecycler.childCount == 1 }
        choice.accountsRecycler.getChildAt(0).performClick()
        AppDriver.settle()
        screen.findViewById<Button>(R.id.new_security_super_button).performClick()
        val change = FragmentChangeCurrentPasswordBinding.bind(shown(ChangePasswordFragment::class.java.simpleName).requireView())
        // Five recycler children mark the change form as built before both fields are filled with
        // the same password.
        AppDriver.waitFor { change.recyclerView.childCount == 5 }
        change.passwordField.editText.setText(password)
        change.repeatPasswordField.editText.setText(password)
        AppDriver.settle()
        change.bottomBar.first.getButton().performClick()
        AppDriver.waitFor { main.all().none { it is ChangePasswordFragment } }
    }

    @Test
    fun emailRestoreSendsACodeThatTheCodeScreenChecks() {
        start { PasswordRestoreScreen() }
        // The e-mail tab is waited for without touching any tab, so it is the one showing first.
        // Its host holds the action button.
        val tab = FragmentRestoreByEmailRedesignBinding.bind(shown(RestorePasswordByEmailFragment::class.java.simpleName).requireView())
        val host = FragmentPasswordRestoreBinding.bind(shown(PasswordRestoreFragment::class.java.simpleName).requireView())
        tab.emailTextField.editText.setText(email)
        AppDriver.settle()
        host.actionButtons.first.getButton().performClick()
        val check = databinding.FragmentCheckSmsCodeBinding.bind(shown(CheckSmsCodeFragment::class.java.simpleName).requireView())
        // The code screen appearing is not enough on its own: the last recorded message must have
        // gone to the registered e-mail.
        assertEquals(email, standIn.sent.last().to)
        // The recorded code is typed in and the second bottom-bar button submits it. The account
        // choice must follow.
        check.smsCodeField.editText.setText(standIn.sent.last().code)
        AppDriver.settle()
        check.bottomBar.second!!.getButton().performClick()
        shown(EmptyAccountsFragment::class.java.simpleName)
    }

    @Test
    fun theConfirmedRestoreSetsTheChosenAccountsNewPassword() {
        start { userId ->
            val restore = RestoreRepository(ServiceGenerator())
            // Prepares the session directly. It runs check with the e-mail and a fresh proof of
            // work, sends a code and confirms it with the recorded code. The session's token and
            // guid then become the TemporaryToken.
            val token = runBlocking {
                val session = restore.check(RestoreType.RESTORE_BY_EMAIL, email, pow(email))
                restore.sendCode(session.token)
                restore.checkCode(session.token, standIn.sent.last().code)
                TemporaryToken(session.token, session.guid)
            }
            // Only the registered user's id is offered, and the account choice must show exactly
            // that one row.
            AccountChoiceScreen(token, RestoreType.RESTORE_BY_EMAIL, longArrayOf(userId))
        }
        chooseTheAccountAndSetItsPassword("NewSecret456")
        // The new password is read from the AuthStandIn account found by the e-mail, not from the
        // UI.
        assertEquals("NewSecret456", StandInServer.routes.filterIsInstance<AuthStandIn>().single().accountOf(email)!!.password)
    }

    @Test
    fun leavingTheAccountChoiceIsConfirmedFirst() {
        start { userId -> AccountChoiceScreen(TemporaryToken("token", "guid"), RestoreType.RESTORE_BY_PHONE, longArrayOf(userId)) }
        val screen = shown(EmptyAccountsFragment::class.java.simpleName)
        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        // Back does not close the screen at once: an ActionDialog is added to its child fragments
        // and the screen stays resumed.
        AppDriver.waitFor { screen.childFragmentManager.fragments.any { it is ActionDialog } }
        assertTrue(screen.isResumed)
        val dialog = screen.childFragmentManager.fragments.single { it is ActionDialog }.requireView() as DialogView
        assertEquals("Stop", dialog.firstButton.text.toString())
        // The first button, labelled Stop, confirms leaving, after which the account choice must
        // be gone from the tree.
        dialog.firstButton.performClick()
        AppDriver.waitFor { main.all().none { it is EmptyAccountsFragment } }
    }

    @Test
    fun phoneRestoreIsConfirmedBeforeTheCodeIsSentAndItsNewPasswordSignsIn() {
        val number = uniquePhone()
        // Set inside the screen factory, which start calls after the e-mail account is registered.
        // It stays 0 until then.
        var userId = 0L
        // Two accounts now exist: the one start registers and this one, registered with number and
        // Secret123.
        start { userId = registerAccount(number, "Secret123").userId; PasswordRestoreScreen() }
        val host = FragmentPasswordRestoreBinding.bind(shown(PasswordRestoreFragment::class.java.simpleName).requireView())
        host.tabPhone.performClick()
        val tab = FragmentRestoreByPhoneRedesignBinding.bind(shown(RestorePasswordByPhoneFragment::class.java.simpleName).requireView())
        // Typing waits until the phone tab has filled in 371 as the country code.
        AppDriver.waitFor { tab.phoneTextField.codeEditText.text.toString() == "371" }
        tab.phoneTextField.phoneEditText.setText(number)
        AppDriver.settle()
        host.actionButtons.first.getButton().performClick()
        // Phone restore asks for confirmation first, so the confirm screen must quote the number
        // before any code is sent.
        val confirm = shown(ConfirmRestoreFragment::class.java.simpleName).requireView()
        assertTrue(confirm.findViewById<TextView>(R.id.tvMessage).text.contains(number))
        confirm.findViewById<Button>(R.id.new_security_super_button).performClick()
        val check = databinding.FragmentCheckSmsCodeBinding.bind(shown(CheckSmsCodeFragment::class.java.simpleName).requireView())
        // The code must have gone to the number with the +371 prefix.
        assertEquals("+371$number", standIn.sent.last().to)
        check.smsCodeField.editText.setText(standIn.sent.last().code)
        AppDriver.settle()
        check.bottomBar.second!!.getButton().performClick()

        chooseTheAccountAndSetItsPassword("NewSecret456")

        val app = main.requireActivity().appComponent()
        // Signing in goes through the auth screen opened in the menu tab, with the user id typed
        // as the login.
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(app.authScreenFacade().getAuthScreen(AuthScreen())) }
        val login = FragmentLoginBinding.bind(shown(LoginFragment::class.java.simpleName).requireView())
        login.login.editText.setText(userId.toString())
        login.password.editText.setText("NewSecret456")
        AppDriver.settle()
        login.bottomBar.first.getButton().performClick()
        // A non-empty token together with the login screen leaving shows that the new password was
        // accepted.
        AppDriver.waitFor { app.tokenRefresher().token.isNotEmpty() && main.all().none { it is LoginFragment } }
    }
}
