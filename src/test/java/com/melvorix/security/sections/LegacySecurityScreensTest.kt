/*
 * Opens the older security screens directly through their router Screen objects inside the Menu
 * tab, each for a newly registered account. The tests check their input rules and the requests
 * those screens lead to. open sets main, userId and phone, which shown() and the assertions read,
 * so it runs at the start of every test. The confirm button these screens share is found by the
 * security_confirm_button id. Results are read back from SecurityStandIn's sent codes and its
 * stored protections.
 */
package com.melvorix.security.sections

import android.widget.Button
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Screen
import com.melvorix.security.sections.email.confirm.EmailConfirmBindFragment
import com.melvorix.security.sections.email.send_code.EmailSendCodeFragment
import com.melvorix.security.impl.presentation.phone.confirm.check.CheckSmsCodeFragment
import com.melvorix.security.sections.phone.fragments.PhoneBindingFragment
import com.melvorix.security.sections.phone.fragments.PhoneChangeFragment
import com.melvorix.security.sections.question.fragments.SecretQuestionFragment
import com.melvorix.onexuser.data.models.NeutralState
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.appactivity.EmailConfirmBindScreen
import org.melvorix.client1.features.appactivity.PhoneBindingScreen
import org.melvorix.client1.features.appactivity.PhoneChangeScreen
import org.melvorix.client1.features.appactivity.SecretQuestionScreen
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import stubs.SecurityStandIn
import stubs.StandInServer

/** The older security screens, opened through the app's router (their router screens) for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class LegacySecurityScreensTest {

    private lateinit var main: Fragment
    private var userId = 0L
    /**
     * The route is looked up on every access. single() fails unless exactly one SecurityStandIn
     * route is registered.
     */
    private val standIn get() = StandInServer.routes.filterIsInstance<SecurityStandIn>().single()

    /**
     * Lists every fragment nested below the receiver, depth first, not including the receiver
     * itself.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Waits for a resumed fragment of type T under main and returns it. single throws if more than
     * one such fragment is resumed.
     */
    private inline fun <reified T : Fragment> shown(): T {
        AppDriver.waitFor { main.all().any { it is T && it.isResumed } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    /**
     * This is the +371 prefix plus the registered number. It is compared with the recipients of
     * sent codes.
     */
    private var phone = ""

    /**
     * Finds the confirm button of whichever screen is shown, by the id these screens share.
     */
    private fun Fragment.button(): Button = requireView().findViewById(R.id.security_confirm_button)

    /**
     * Nothing here waits for the screen's content after navigation. Each test waits for its own
     * fragment through shown().
     */
    private fun open(screen: Screen) {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val app = activity.appComponent()
        val number = uniquePhone()
        phone = "+371$number"
        val account = registerAccount(number, "Secret123")
        userId = account.userId
        app.tokenRefresher().token = account.token
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(screen) }
        main = AppDriver.currentScreen(activity)!!
    }

    @Test
    fun emailConfirmBindSendsTheCodeToTheEmailItNames() {
        // The address passed to the screen appears in its prompt and becomes the target of the
        // send.
        open(EmailConfirmBindScreen(0, "legacy@example.com"))
        val screen = shown<EmailConfirmBindFragment>()
        assertTrue(findText(screen.requireView(), "A code will be sent to legacy@example.com to confirm it").isNotEmpty())
        resetDebounce()
        screen.button().performClick()
        shown<EmailSendCodeFragment>()
        // The last recorded code went to that address, which is kept as pendingEmail until it is
        // confirmed.
        assertEquals("legacy@example.com", standIn.sent.last().to)
        assertEquals("legacy@example.com", standIn.protectionsOf(userId)!!.pendingEmail)
    }

    @Test
    fun secretQuestionIsCheckedAsTypedAndSaved() {
        open(SecretQuestionScreen())
        val screen = shown<SecretQuestionFragment>()
        val spinner = screen.requireView().findViewById<Spinner>(R.id.questionSpinner)
        // The question list loads asynchronously. More than two adapter items is taken as the sign
        // that it arrived.
        AppDriver.waitFor { (spinner.adapter?.count ?: 0) > 2 }
        // Finds the position of the question by its text. first throws if the question is not in
        // the list.
        val position = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == "Your favourite book" }
        spinner.setSelection(position)
        AppDriver.settle()
        val answer = screen.requireView().findViewById<EditText>(R.id.answerField)
        // A two-letter answer leaves the confirm button disabled.
        answer.setText("ab")
        AppDriver.settle()
        assertFalse(screen.button().isEnabled)
        answer.setText("Dune")
        AppDriver.settle()
        screen.button().performClick()
        // The save is checked in SecurityStandIn by waiting for the answer, then checking that the
        // question text was stored with it.
        AppDriver.waitFor { standIn.protectionsOf(userId)?.answer == "Dune" }
        assertEquals("Your favourite book", standIn.protectionsOf(userId)!!.question)
    }

    @Test
    fun phoneChangeSendsTheCodeToTheCurrentNumber() {
        open(PhoneChangeScreen(false, NeutralState.NONE, 0))
        val screen = shown<PhoneChangeFragment>()
        // The button stays disabled until the screen has loaded the current number.
        AppDriver.waitFor { screen.button().isEnabled }
        assertEquals("+371", screen.requireView().findViewById<TextView>(R.id.phoneCode).text.toString())
        screen.button().performClick()
        shown<CheckSmsCodeFragment>()
        // The code goes to the account's own current number.
        assertEquals(phone, standIn.sent.last().to)
    }

    @Test
    fun phoneIsBoundWithTheSmsCodeSentToIt() {
        open(PhoneBindingScreen(NeutralState.NONE, true, 0))
        val screen = shown<PhoneBindingFragment>()
        // Waits until the country code is filled before the number is typed.
        AppDriver.waitFor { screen.requireView().findViewById<TextView>(R.id.phoneCode).text.toString() == "+371" }
        screen.requireView().findViewById<EditText>(R.id.phoneNumber).setText("2955")
        AppDriver.settle()
        // The four-digit number 2955 keeps the button disabled. The eight-digit 29554433 is then
        // submitted.
        assertFalse(screen.button().isEnabled)
        screen.requireView().findViewById<EditText>(R.id.phoneNumber).setText("29554433")
        AppDriver.settle()
        screen.button().performClick()
        val check = databinding.FragmentCheckSmsCodeBinding.bind(shown<CheckSmsCodeFragment>().requireView())
        check.smsCodeField.editText.setText(standIn.sent.last { it.to == "+37129554433" }.code)
        AppDriver.settle()
        check.bottomBar.second!!.getButton().performClick()
        // The binding counts as done once SecurityStandIn stores the full number for the user.
        AppDriver.waitFor { standIn.protectionsOf(userId)?.phone == "+37129554433" }
    }
}
