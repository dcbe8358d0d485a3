/*
 * Drives the security settings screen end to end under Robolectric. Each test launches the app
 * against StandInServer, registers a fresh account, gives its token to the token refresher and
 * opens SecurityScreen inside the Menu tab. Taps and typing go through real views and view
 * bindings, and AppDriver.waitFor polls until the UI or the SecurityStandIn route reaches the
 * expected state. Assertions check both the screen's text and what SecurityStandIn recorded for
 * the user, such as the saved answer, the two-factor secret or the codes sent. openSecurity must
 * run first in every test, because it sets main, app, userId and phone, which all the helpers
 * read.
 */
package com.melvorix.security.impl.presentation.screen

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvorix.security.databinding.FragmentSecretQuestionRedesignedBinding
import com.melvorix.security.databinding.FragmentEmailSendCodeBinding
import com.melvorix.security.databinding.FragmentSendConfirmationEmailBinding
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.impl.presentation.email.bind.BindEmailFragment
import com.melvorix.security.impl.presentation.email.confirmation.SendConfirmationEmailFragment
import com.melvorix.security.sections.email.send_code.EmailSendCodeFragment
import com.melvorix.security.impl.presentation.otp_authenticator.RemoveTwoFactoryAuthenticationFragment
import com.melvorix.security.impl.presentation.phone.change.ChangePhoneNumberFragment
import com.melvorix.security.impl.presentation.phone.confirm.check.CheckSmsCodeFragment
import com.melvorix.security.impl.presentation.phone.confirm.send.SendConfirmationSMSFragment
import com.melvorix.security.impl.presentation.otp_authenticator.TwoFactorAuthenticationFragment
import com.melvorix.security.impl.presentation.secret_question.RedesignedSecretQuestionFragment
import com.melvorix.security.impl.presentation.secret_question_choice.SecretQuestionChoiceBottomSheetDialog
import databinding.FragmentRemoveTwoFactorAuthenticationBinding
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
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
import org.melvorix.client1.app.AppComponent
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.SecurityStandIn
import stubs.StandInServer

/** The security settings and the screens its rows open, from the app's start with a signed-in user. */
/** A tall screen: every row of the list is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class SecurityFromStartTest {

    /**
     * This is the root that shown() walks down from, so openSecurity must set it before any screen
     * lookup.
     */
    private lateinit var main: Fragment
    private lateinit var app: AppComponent
    /**
     * This is the id of the account that openSecurity registered. It is the key for
     * SecurityStandIn.protectionsOf in the assertions.
     */
    private var userId = 0L
    /**
     * This is the full number with the +371 prefix. The tests compare it with the to field of the
     * codes SecurityStandIn recorded.
     */
    private var phone = ""
    /**
     * The route is looked up again on every access. single() fails the test unless exactly one
     * SecurityStandIn route is registered.
     */
    private val standIn get() = StandInServer.routes.filterIsInstance<SecurityStandIn>().single()

    /**
     * Builds a depth-first list of every fragment nested under the receiver, each parent before
     * its children. The receiver itself is not in the list.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Waits until a resumed fragment of type T exists anywhere under main. single with a predicate
     * then throws if two resumed instances exist, so a screen opened twice fails the test.
     */
    private inline fun <reified T : Fragment> shown(): T {
        AppDriver.waitFor { main.all().any { it is T && it.isResumed } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    /** Signs a new user in, runs [before] with the user's repository, then opens the security settings from the Menu tab. */
    private fun openSecurity(before: (SecurityRepository) -> Unit = {}): SecurityFragment {
        val activity = AppDriver.launchWithServer().get()
        // Polls until MainFragment is the current screen, so the registration and navigation below
        // never start before the host screen exists.
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        app = activity.appComponent()
        val number = uniquePhone()
        phone = "+371$number"
        // Registers an account with the generated number. The user id and token it returns are
        // what the lookups and requests below use.
        val account = registerAccount(number, "Secret123")
        userId = account.userId
        // The token is set before the repository is built and before navigation, so setup calls
        // and the screen's own requests both run for this account.
        app.tokenRefresher().token = account.token
        // The repository shares the app's service generator and token refresher. Whatever before
        // does, such as enabling two-factor, is therefore already on the account when the list
        // first loads.
        before(SecurityRepository(app.serviceGenerator(), app.tokenRefresher()))
        // Switches to the Menu tab and then pushes SecurityScreen on that tab's router.
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(SecurityScreen()) }
        // The current screen is captured after navigation. The !! fails the test if no screen is
        // current.
        main = AppDriver.currentScreen(activity)!!
        // The two-factor row title is used as the sign that the list has loaded.
        AppDriver.waitFor { security().hasText("Two-factor authentication") }
        return security()
    }

    /** The security settings as shown now (the tab may have made it anew). */
    private fun security(): SecurityFragment = shown()

    /**
     * Returns false while the fragment has no view, so it can be polled before the view is created
     * instead of throwing.
     */
    private fun Fragment.hasText(text: String) = view != null && findText(requireView(), text).isNotEmpty()

    /** Taps the list row titled [title]. */
    private fun SecurityFragment.tapRow(title: String) {
        // Takes the first view showing the title and climbs its parents to the RecyclerView's
        // direct child, which is the row view that gets clicked. first() throws if the title is
        // not on screen.
        var row: View = findText(requireView(), title).first()
        while (row.parent !is RecyclerView) row = row.parent as View
        // Resets the debounce state before the click, so back-to-back taps within one test are
        // each handled.
        resetDebounce()
        row.performClick()
    }

    @Test
    fun securitySettingsShowTheAccountsProtections() {
        val security = openSecurity()
        // A new account shows the Low level and the Off two-factor state. Its E-mail row opens a
        // dialog, not a new screen.
        assertTrue(security.hasText("Low"))
        assertTrue(security.hasText("Off"))
        security.tapRow("E-mail")
        // Passes once any DialogFragment is attached as a child of the current settings fragment.
        AppDriver.waitFor { security().childFragmentManager.fragments.any { it is DialogFragment } }
    }

    @Test
    fun secretQuestionIsChosenAnsweredAndSaved() {
        val security = openSecurity()
        security.tapRow("Secret question")
        val question = shown<RedesignedSecretQuestionFragment>()
        val binding = FragmentSecretQuestionRedesignedBinding.bind(question.requireView())
        resetDebounce()
        // The question field is not typed into. Clicking it opens the choice bottom sheet.
        binding.tfQuestion.editText.performClick()
        val sheet = shown<SecretQuestionChoiceBottomSheetDialog>()
        AppDriver.waitFor { sheet.hasText("The city you were born in") }
        findText(sheet.requireView(), "The city you were born in").single().performClick()
        // Waits until the picked question is written back into the field before the answer is
        // typed.
        AppDriver.waitFor { binding.tfQuestion.editText.text.toString() == "The city you were born in" }
        binding.tfAnswer.editText.setText("Riga")
        // settle runs pending main-thread work, so the typed answer is taken in before the save
        // button is pressed.
        AppDriver.settle()
        binding.actionButtons.first.getButton().performClick()
        // The list showing Set means it reloaded after the save. SecurityStandIn is then checked
        // for the stored answer.
        AppDriver.waitFor { security().hasText("Set") }
        assertEquals("Riga", standIn.protectionsOf(userId)!!.answer)
    }

    @Test
    fun twoFactorIsSwitchedOnWithACodeFromTheSecret() {
        val security = openSecurity()
        security.tapRow("Two-factor authentication")
        val screen = shown<TwoFactorAuthenticationFragment>()
        // Opening the screen requests a secret. The test waits until SecurityStandIn holds a
        // non-empty pending secret for this user.
        AppDriver.waitFor { standIn.protectionsOf(userId)?.pendingTwoFactorSecret.orEmpty().isNotEmpty() }
        val secret = standIn.protectionsOf(userId)!!.pendingTwoFactorSecret
        val binding = bh.FragmentConfirmTwoFactorAuthenticationBinding.bind(screen.requireView())
        // Picks a code that cannot be the valid one. It enters 000000 unless that is the current
        // code, and 111111 if it is. For example, if oneTimeCode(secret) returns 000000, then
        // 111111 is entered.
        binding.etCode.editText.setText("000000".takeIf { it != standIn.oneTimeCode(secret) } ?: "111111")
        AppDriver.settle()
        binding.twoAuthButtonsView.second!!.getButton().performClick()
        // A wrong code must set an error on the field, and the screen stays open for a retry.
        AppDriver.waitFor { binding.etCode.textInputLayout.error != null }
        // The valid code is computed by SecurityStandIn from the same pending secret.
        binding.etCode.editText.setText(standIn.oneTimeCode(secret))
        AppDriver.settle()
        binding.twoAuthButtonsView.second!!.getButton().performClick()
        // On success the row reads On and a dialog appears over the settings. The pending secret
        // must then be the account's active twoFactorSecret.
        AppDriver.waitFor { security().hasText("On") }
        AppDriver.waitFor { security().childFragmentManager.fragments.any { it is DialogFragment } }
        assertEquals(secret, standIn.protectionsOf(userId)!!.twoFactorSecret)
    }

    @Test
    fun twoFactorIsSwitchedOffWithACodeFromTheAuthenticator() {
        var secret = ""
        // Two-factor is switched on through the repository before the screen opens. The secret is
        // fetched, enabled with its current code and kept, because the removal step needs a code
        // from it.
        val security = openSecurity { repository ->
            secret = runBlocking { repository.twoFactorSecret().also { repository.enableTwoFactor(standIn.oneTimeCode(it)) } }
        }
        assertTrue(security.hasText("On"))
        security.tapRow("Two-factor authentication")
        // With two-factor already on, tapping the row leads to the removal screen instead of the
        // setup screen.
        val binding = FragmentRemoveTwoFactorAuthenticationBinding.bind(shown<RemoveTwoFactoryAuthenticationFragment>().requireView())
        binding.textField.editText.setText(standIn.oneTimeCode(secret))
        AppDriver.settle()
        binding.buttons.first.getButton().performClick()
        AppDriver.waitFor { security().hasText("Off") }
        // Switching two-factor off leaves an empty string as the stored secret.
        assertEquals("", standIn.protectionsOf(userId)!!.twoFactorSecret)
    }

    @Test
    fun emailIsBoundWithTheCodeSentToIt() {
        val security = openSecurity()
        security.tapRow("E-mail")
        // Waits for a resumed dialog, so the view lookup below does not run against a dialog still
        // starting.
        AppDriver.waitFor { security().childFragmentManager.fragments.any { it is DialogFragment && it.isResumed } }
        val dialog = security().childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // Bind e-mail is the dialog's action for an account that has no e-mail yet.
        findText(dialog.requireView(), "Bind e-mail").single().performClick()

        val bind = kg.FragmentBindEmailBinding.bind(shown<BindEmailFragment>().requireView())
        bind.emailField.editText.setText("user@example.com")
        AppDriver.settle()
        // The flow runs from entering the address, to the confirmation screen that sends the mail,
        // to the screen where the code is entered.
        bind.bottomBar.first.getButton().performClick()
        val send = FragmentSendConfirmationEmailBinding.bind(shown<SendConfirmationEmailFragment>().requireView())
        send.btSendConfirmationEmail.first.getButton().performClick()

        val code = FragmentEmailSendCodeBinding.bind(shown<EmailSendCodeFragment>().requireView())
        // This is the latest code SecurityStandIn recorded for this address. last throws if none
        // was sent.
        val sent = standIn.sent.last { it.to == "user@example.com" }.code
        // Enters 100000, or 100001 if 100000 is the real code, so the first attempt never matches.
        code.codeField.editText.setText(if (sent == "100000") "100001" else "100000")
        code.confirm.performClick()
        // The field's error must be exactly the text Wrong code.
        AppDriver.waitFor { code.codeField.textInputLayout.error == "Wrong code" }
        code.codeField.editText.setText(sent)
        code.confirm.performClick()
        // After confirmation the settings row shows the bound address.
        AppDriver.waitFor { security().hasText("user@example.com") }
    }

    @Test
    fun phoneIsChangedWithTheSmsCode() {
        // The current phone is confirmed through the repository first, so the row opens the change
        // flow. A captcha result is loaded for the test method, a code is sent, and the code
        // recorded for this number is used to confirm it.
        val security = openSecurity { repository ->
            runBlocking {
                // The cast fails the test unless the first captcha result is Success. Its
                // powWrapper goes with the send request.
                val pow = (LoadCaptchaScenario().load(CaptchaMethods.CaptchaMethod("test", "")).first() as CaptchaResult.Success).powWrapper
                repository.sendPhoneCode("", pow)
                repository.confirmPhone(standIn.sent.last { it.to == phone }.code)
            }
        }
        security.tapRow("Phone number")
        val change = bh.FragmentChangePhoneNumberBinding.bind(shown<ChangePhoneNumberFragment>().requireView())
        // Waits until the country code field is filled with +371 before the new digits are typed.
        AppDriver.waitFor { change.phoneInput.codeEditText.text.toString() == "+371" }
        change.phoneInput.phoneEditText.setText("29876543")
        AppDriver.settle()
        change.buttonsView.first.getButton().performClick()

        val check = databinding.FragmentCheckSmsCodeBinding.bind(shown<CheckSmsCodeFragment>().requireView())
        // The code goes to the new full number, built from the +371 prefix and the typed digits
        // 29876543.
        val sent = standIn.sent.last { it.to == "+37129876543" }.code
        check.smsCodeField.editText.setText(if (sent == "100000") "100001" else "100000")
        AppDriver.settle()
        // second!! is the bottom bar's confirm button. The first attempt uses a deliberately wrong
        // code, as in the e-mail test.
        check.bottomBar.second!!.getButton().performClick()
        AppDriver.waitFor { check.smsCodeField.textInputLayout.error == "Wrong code" }
        check.smsCodeField.editText.setText(sent)
        AppDriver.settle()
        check.bottomBar.second!!.getButton().performClick()
        // The row shows the new number only after the correct code is accepted.
        AppDriver.waitFor { security().hasText("+37129876543") }
    }

    /** A new user's phone is activated: the resend timer counts down, a wrong code is refused, the sent one confirms it. */
    @Test
    fun boundPhoneIsConfirmedWithTheSmsCodeItSends() {
        val security = openSecurity()
        security.tapRow("Phone number")
        // For a new user's unconfirmed phone, the row opens a dialog whose Activate action starts
        // confirmation.
        AppDriver.waitFor { security().childFragmentManager.fragments.any { it is DialogFragment && it.isResumed } }
        val dialog = security().childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        findText(dialog.requireView(), "Activate").single().performClick()
        val send = com.melvorix.security.impl.databinding.FragmentSendConfirmSmsBinding.bind(shown<SendConfirmationSMSFragment>().requireView())
        // Sends the SMS from the confirmation screen, which then moves on to code entry.
        send.verifyAction.second!!.getButton().performClick()

        val check = databinding.FragmentCheckSmsCodeBinding.bind(shown<CheckSmsCodeFragment>().requireView())
        // The resend label must become visible and then change its text, which shows that the
        // countdown is running.
        AppDriver.waitFor { check.tvResendSms.isShown }
        val countdown = check.tvResendSms.text.toString()
        AppDriver.waitFor { check.tvResendSms.text.toString() != countdown }
        val sent = standIn.sent.last { it.to == phone }.code
        check.smsCodeField.editText.setText(if (sent == "100000") "100001" else "100000")
        AppDriver.settle()
        check.bottomBar.second!!.getButton().performClick()
        AppDriver.waitFor { check.smsCodeField.textInputLayout.error == "Wrong code" }
        // A refused code must leave phoneConfirmed false in SecurityStandIn.
        assertFalse(standIn.protectionsOf(userId)!!.phoneConfirmed)
        check.smsCodeField.editText.setText(sent)
        AppDriver.settle()
        check.bottomBar.second!!.getButton().performClick()
        // The confirmed phone is then shown in the list and marked confirmed for the user.
        AppDriver.waitFor { security().hasText(phone) }
        assertTrue(standIn.protectionsOf(userId)!!.phoneConfirmed)
    }
}
