/*
 * Checks QR sign-in confirmation screens in the full app against StandInServer's NewPlaceStandIn
 * route. open() registers a full account with a phone and an e-mail, asks the route to hold a QR
 * sign-in for that user, and listens on the activity for the KEY fragment result. It then opens
 * the given screen on the Menu tab. Each test reads the code the route sent and enters it, passing
 * once the result arrives and the route lists the held guid as confirmed.
 */
package org.melvorix.authqr

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import com.github.terrakok.cicerone.Screen
import com.melvorix.captcha.api.domain.model.CaptchaResult
import id.ServiceGenerator
import java.time.Duration
import jv2.FilledRegistrationFieldModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.check.QrCheckCodeByMailFragment
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.send.QrSendConfirmationMailFragment
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.send.QrSendConfirmationMailScreen
import org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check.QrCheckCodeBySmsScreen
import org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check.params.QrActivationType
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.impl.data.RegistrationRepository
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.uikit.components.bottombar.BottomBar
import org.melvorix.uikit.components.textfield.TextField
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.NewPlaceStandIn
import stubs.StandInServer

/** A QR sign-in held by the server until its code (SMS, call or e-mail) is confirmed, opened through the Menu tab's router. */
@RunWith(RobolectricTestRunner::class)
class QrConfirmationTest {

    /**
     * A getter, so each use looks the route up again in StandInServer.routes; single throws unless
     * exactly one NewPlaceStandIn is registered.
     */
    private val standIn get() = StandInServer.routes.filterIsInstance<NewPlaceStandIn>().single()
    private lateinit var main: Fragment
    /**
     * Set to true by the fragment result listener that open() registers; the tests wait on it.
     */
    private var result = false
    private var email = ""
    private var guid = ""
    private var phone = ""

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Takes a screen builder rather than a screen, because the QR token and guid exist only after
     * the account is registered and held.
     */
    private fun open(screen: (String, String) -> Screen) {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        // phone and email are kept in fields so tests can find the messages the route sent to +371
        // plus phone, or to the e-mail address.
        phone = uniquePhone()
        email = "qr$phone@example.com"
        val pow = runBlocking { (LoadCaptchaScenario().load(CaptchaMethods.CaptchaMethod(phone, "")).first() as CaptchaResult.Success).powWrapper }
        val userId = runBlocking {
            RegistrationRepository(ServiceGenerator()).register(
                RegistrationType.FULL,
                listOf(
                    FilledRegistrationFieldModel.Choice(RegistrationFieldType.COUNTRY, 1, "Avalonia"),
                    FilledRegistrationFieldModel.Choice(RegistrationFieldType.CURRENCY, 1, "EUR"),
                    FilledRegistrationFieldModel.Phone(1, "+371", phone),
                    FilledRegistrationFieldModel.Text(RegistrationFieldType.EMAIL, email),
                    FilledRegistrationFieldModel.Text(RegistrationFieldType.PASSWORD, "Secret123"),
                    FilledRegistrationFieldModel.Text(RegistrationFieldType.REPEAT_PASSWORD, "Secret123"),
                    FilledRegistrationFieldModel.Text(RegistrationFieldType.FIRST_NAME, "Ann"),
                    FilledRegistrationFieldModel.Text(RegistrationFieldType.LAST_NAME, "Lee"),
                    FilledRegistrationFieldModel.Flag(RegistrationFieldType.RULES_CONFIRMATION, true),
                ),
                pow,
                bonusId = 0,
            ).userId
        }
        // The route holds a QR sign-in for the new user and returns its token and guid; the guid
        // is what confirmedQr records on success.
        val token = standIn.hold(userId, NewPlaceStandIn.Kind.QR)
        // Any result set under KEY on the activity's fragment manager sets result, whatever its
        // bundle holds.
        activity.supportFragmentManager.setFragmentResultListener(KEY, activity) { _, _ -> result = true }
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(screen(token.token, token.guid)) }
        main = AppDriver.currentScreen(activity)!!
        guid = token.guid
    }

    private inline fun <reified T : Fragment> shown(): T {
        // Waits only for a resumed T, with no check on its view; single throws unless exactly one
        // resumed T is in the tree.
        AppDriver.waitFor { main.all().any { it is T && it.isResumed } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    private fun Fragment.bar(): BottomBar = requireView().findViewById(R.id.bottomBar)

    @Test
    fun smsCodeConfirmsTheQrSignInAndACallIsOfferedWhenTheTimerEnds() {
        // KEY tells the screen which fragment result to set, the one open() listens for.
        open { token, guid -> QrCheckCodeBySmsScreen(token, guid, 0, QrActivationType.SMS, KEY) }
        // QrCheckCodeBySmsFragment is internal to the app's module
        AppDriver.waitFor { standIn.sent.any { it.to == "+371$phone" } && main.all().any { it.isResumed && it.javaClass.simpleName == "QrCheckCodeBySmsFragment" } }
        val screen = main.all().single { it.javaClass.simpleName == "QrCheckCodeBySmsFragment" }
        // The code is sent before the app has the server's answer: the countdown starts with that answer.
        AppDriver.waitFor { screen.requireView().findViewById<View>(R.id.tvResendSms).isShown }
        // The first code went out as a text message, not as a voice call.
        assertFalse(standIn.sent.last { it.to == "+371$phone" }.voice)
        // Before the timer ends the first bar item is hidden. After RESEND_SECONDS of main-looper
        // time the second item is shown.
        assertFalse(screen.bar().first.isShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(NewPlaceStandIn.RESEND_SECONDS))
        assertTrue(screen.bar().second!!.isShown)
        // The latest code sent to the phone is entered, so an earlier code is never used.
        screen.requireView().findViewById<TextField>(R.id.textField).setText(standIn.sent.last { it.to == "+371$phone" }.code)
        AppDriver.settle()
        screen.bar().third!!.getButton().performClick()
        AppDriver.waitFor { result }
        assertTrue(guid in standIn.confirmedQr)
    }

    @Test
    fun mailCodeIsSentFromTheSendScreenAndAWrongCodeIsRefused() {
        open { token, guid -> QrSendConfirmationMailScreen(token, guid, KEY) }
        val send = shown<QrSendConfirmationMailFragment>()
        // The send screen has the account's e-mail once this sentence appears in it.
        AppDriver.waitFor { findText(send.requireView(), "A code will be sent to $email to confirm it").isNotEmpty() }
        send.requireView().findViewById<BottomBar>(R.id.actionButton).first.getButton().performClick()
        val check = shown<QrCheckCodeByMailFragment>()
        AppDriver.waitFor { standIn.sent.any { it.to == email } }
        val field = check.requireView().findViewById<TextField>(R.id.codeInput)
        // A one-digit code is entered first so the route answers with WRONG_CODE.
        field.setText("1")
        AppDriver.settle()
        check.bar().second!!.getButton().performClick()
        AppDriver.waitFor { findText(check.requireView(), NewPlaceStandIn.WRONG_CODE).isNotEmpty() }
        // The right code is the latest one the route sent to the e-mail address.
        field.setText(standIn.sent.last { it.to == email }.code)
        AppDriver.settle()
        check.bar().second!!.getButton().performClick()
        AppDriver.waitFor { result }
        // last() checks that this QR sign-in was the most recent one confirmed.
        assertEquals(guid, standIn.confirmedQr.last())
    }

    private companion object {
        /**
         * Passed to each screen as its result key and used by the listener in open().
         */
        const val KEY = "QR_CONFIRMED"
    }
}
