package org.melvorix.pin_code

import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.Screen
import com.melvorix.settings.impl.presentation.MainSettingsScreen
import com.melvorix.settings.impl.presentation.SettingsFragment
import com.melvorix.onexuser.data.models.SourceScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.biometry.impl.presentation.fingerprint.FingerPrintDialog
import org.melvorix.pin_code.impl.navigation.AddPinCodeOldScreen
import org.melvorix.pin_code.impl.navigation.ChangePinCodeOldScreen
import org.melvorix.pin_code.impl.navigation.ChangePinCodeScreen
import org.melvorix.pin_code.impl.navigation.PinCodeSettingsOldScreen
import org.melvorix.pin_code.impl.navigation.RemovePinCodeOldScreen
import org.melvorix.pin_code.impl.navigation.RemovePinCodeScreen
import org.melvorix.pin_code.impl.presentation.add_old.AddPinCodeOldFragment
import org.melvorix.pin_code.impl.presentation.change.ChangePinCodeOldFragment
import org.melvorix.pin_code.impl.presentation.remove.RemovePinCodeFragment
import org.melvorix.pin_code.impl.presentation.remove_old.RemovePinCodeOldFragment
import org.melvorix.pin_code.impl.presentation.settings.PinCodeSettingsFragment
import org.melvorix.pin_code.impl.presentation.settings.PinCodeSettingsOldFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.viewcomponents.views.NumberItemView
import org.melvorix.uikit.components.bottombar.BottomBar
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.uikit.components.dialog.DialogView
import org.melvorix.uikit.components.pincode.PinCodeView
import org.melvorix.uikit.components.textfield.TextField
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import pincodeusecase.PinCodeRepository
import stubs.AuthStandIn
import stubs.StandInServer

/** The PIN screens (the PIN is kept on the device), opened through the app's router on the Menu tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class PinCodeScreensTest {

    /**
     * Set by `open` to the app's main fragment. `shown` and `changePin` search below it, so they
     * need `open` to have run first.
     */
    private lateinit var main: Fragment
    /**
     * Each read builds a new repository over the application, so the assertions see the stored PIN
     * and fingerprint flag and not a cached copy.
     */
    private val pins get() = PinCodeRepository(RuntimeEnvironment.getApplication())

    /**
     * Walks the child fragment managers depth-first and returns every nested fragment. Screens
     * opened in a tab sit several managers below the main fragment.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Waits until a resumed fragment of type T exists anywhere under `main`, then returns it.
     * `single` fails if two resumed instances are found.
     */
    private inline fun <reified T : Fragment> shown(): T {
        AppDriver.waitFor { main.all().any { it is T && it.isResumed } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    /**
     * The PIN is written before launch, so the app starts with that PIN already stored. The
     * default of `""` is passed as is.
     */
    private fun open(screen: Screen, pin: String = "") {
        pins.pinCode = pin
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        // The screen is pushed from the Menu tab's own router inside the `navigateToTab` callback,
        // so it opens in that tab.
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(screen) }
    }

    private fun Fragment.click(id: Int) {
        // Clears the click debounce first, so a click that follows an earlier one is not
        // swallowed.
        resetDebounce()
        requireView().findViewById<View>(id).performClick()
        AppDriver.settle(300)
    }

    private fun Fragment.confirmDialog() {
        // Waits for the design-system action dialog among this fragment's children, then presses
        // its first button.
        AppDriver.waitFor { childFragmentManager.fragments.any { it is BaseDesignSystemActionDialog } }
        val dialog = childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>().single()
        (dialog.requireView() as DialogView).firstButton.performClick()
        AppDriver.settle(300)
    }

    private fun Fragment.typeOnKeyboard(pin: String) {
        val keyboard = requireView().findViewById<android.view.ViewGroup>(R.id.numberKeyboard)
        // Only the `NumberItemView` children count as digit keys. Each digit of the PIN must match
        // exactly one key, or `single` throws.
        val keys = (0 until keyboard.childCount).map { keyboard.getChildAt(it) }.filterIsInstance<NumberItemView>()
        pin.forEach { digit -> keys.single { it.number == digit.digitToInt() }.performClick() }
        AppDriver.settle(300)
    }

    private fun Fragment.message() = requireView().findViewById<TextView>(R.id.message).text.toString()

    private fun Fragment.field(id: Int, text: String) = requireView().findViewById<TextField>(id).editText.setText(text)

    @Test
    fun settingsRowOpensPinSettingsWhereTheSwitchAsksBeforeRemoving() {
        // The fingerprint feature, detected hardware and one enrolled fingerprint are set up
        // before launch, so the settings screen offers the fingerprint switch.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val sensor = Shadow.extract<ShadowFingerprintManager>(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        open(MainSettingsScreen(), pin = "1234")
        AppDriver.waitFor { main.all().any { it is SettingsFragment && it.view != null && findText(it.requireView(), "PIN code").isNotEmpty() } }
        val settings = main.all().filterIsInstance<SettingsFragment>().single()
        resetDebounce()
        // The clickable row is the parent of the "PIN code" label, not the label itself.
        findText(settings.requireView(), "PIN code").single().let { it.parent as View }.performClick()
        val screen = shown<PinCodeSettingsFragment>()
        // The activation switch is on because `open` stored the PIN "1234".
        assertTrue(screen.requireView().findViewById<SwitchCompat>(R.id.switchActivatePinCode).isChecked)
        val fingerprint = screen.requireView().findViewById<SwitchCompat>(R.id.switchUseFingerPrint)
        fingerprint.performClick()
        AppDriver.waitFor { screen.childFragmentManager.fragments.any { it is FingerPrintDialog && it.isResumed } }
        // Tapping the switch only opens the fingerprint dialog. The switch stays off until the
        // sensor succeeds.
        assertFalse(fingerprint.isChecked)
        sensor.authenticationFails()
        val dialog = screen.childFragmentManager.fragments.filterIsInstance<FingerPrintDialog>().single()
        AppDriver.waitFor { dialog.requireView().findViewById<TextView>(R.id.tvMessage).text.toString() == "Fingerprint not recognised, try again" }
        // A failed scan shows the retry message in the dialog and does not turn fingerprint use
        // on.
        assertFalse(pins.fingerprintEnabled)
        AppDriver.settle(600) // the dialog takes one sensor result per half second
        sensor.authenticationSucceeds()
        // A successful scan sets the stored flag, checks the switch and closes the dialog. The
        // test waits for all three together.
        AppDriver.waitFor { pins.fingerprintEnabled && fingerprint.isChecked && screen.childFragmentManager.fragments.none { it is FingerPrintDialog } }
        // Tapping the activation title asks for confirmation. Confirming leads to the remove-PIN
        // screen.
        screen.click(R.id.activatePinCodeTitle)
        screen.confirmDialog()
        shown<RemovePinCodeFragment>()
    }

    @Test
    fun oldSettingsOpenTheOldChangeScreen() {
        open(PinCodeSettingsOldScreen(), pin = "1234")
        // The change row on the old settings screen opens the old change screen, not the new one.
        shown<PinCodeSettingsOldFragment>().click(R.id.llChangePinCode)
        shown<ChangePinCodeOldFragment>()
    }

    @Test
    fun aPinTypedTwiceIsAppliedAfterAMismatch() {
        open(AddPinCodeOldScreen(SourceScreen.PIN_CODE_SETTINGS))
        val screen = shown<AddPinCodeOldFragment>()
        // The first four digits complete the first entry, and the screen asks for the same PIN
        // again.
        screen.typeOnKeyboard("1357")
        assertEquals("Enter the PIN code again", screen.message())
        screen.typeOnKeyboard("1358")
        assertEquals("The PIN codes do not match", screen.message())
        // After the mismatch, typing "1357" again completes the pair. The confirmation dialog must
        // be accepted before the PIN is saved and the screen closes.
        screen.typeOnKeyboard("1357")
        screen.confirmDialog()
        AppDriver.waitFor { !screen.isResumed }
        assertEquals("1357", pins.pinCode)
    }

    /** Changes the PIN "1234" to [newPin] on the change screen, signed in when [token] is given; returns the screen. */
    private fun changePin(newPin: String, token: String = ""): Fragment {
        open(ChangePinCodeScreen(), pin = "1234")
        // The token goes into the app's token refresher after launch and before the form is
        // submitted.
        main.requireActivity().appComponent().tokenRefresher().token = token
        // The change screen is found by its class simple name rather than by type.
        AppDriver.waitFor { main.all().any { it.javaClass.simpleName == "ChangePinCodeFragment" && it.isResumed } }
        val screen = main.all().single { it.javaClass.simpleName == "ChangePinCodeFragment" }
        screen.field(R.id.oldPin, "1234")
        screen.field(R.id.newPin, newPin)
        screen.field(R.id.checkNewPin, newPin)
        resetDebounce()
        // The submit button is the first button inside the `BottomBar`.
        screen.requireView().findViewById<BottomBar>(R.id.changePinBtn).first.getButton().performClick()
        return screen
    }

    @Test
    fun changePinSavesTheNewPin() {
        val screen = changePin("5678")
        // The screen must both store the new PIN and leave the resumed state.
        AppDriver.waitFor { pins.pinCode == "5678" && !screen.isResumed }
    }

    @Test
    fun aPinTheServerRefusesIsToldAndTheDeviceKeepsTheOldOne() {
        changePin("56789", token = registerAccount(uniquePhone(), "Secret123").token)
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "The PIN code could not be saved" && pins.pinCode == "1234" }
    }

    @Test
    fun removePinShowsAWrongPinThenRemovesTheRightOne() {
        open(RemovePinCodeScreen(), pin = "1234")
        val account = registerAccount(uniquePhone(), "Secret123")
        val onServer = StandInServer.routes.filterIsInstance<AuthStandIn>().single().accountOf(account.userId.toString())!!
        onServer.pin = "1234"
        main.requireActivity().appComponent().tokenRefresher().token = account.token
        val screen = shown<RemovePinCodeFragment>()
        val pinView = screen.requireView().findViewById<PinCodeView>(R.id.pinCodeView)
        pinView.pinCode.setText("1111")
        // A wrong PIN shows an error inside the PIN view, and the next line checks that the view
        // also clears what was typed.
        AppDriver.waitFor { findText(pinView, "Wrong PIN code").isNotEmpty() }
        assertEquals("", pinView.pinCode.text.toString())
        pinView.pinCode.setText("1234")
        AppDriver.waitFor { pins.pinCode.isEmpty() && onServer.pin.isEmpty() && !screen.isResumed } // PIN login no longer takes it
    }

    @Test
    fun oldRemovePinShakesOnAWrongPin() {
        open(RemovePinCodeOldScreen(), pin = "1234")
        val screen = shown<RemovePinCodeOldFragment>()
        // The wrong PIN shows a message and leaves the stored PIN alone. Typing the right one then
        // clears it.
        screen.typeOnKeyboard("4321")
        assertEquals("Wrong PIN code", screen.message())
        assertEquals("1234", pins.pinCode)
        screen.typeOnKeyboard("1234")
        AppDriver.waitFor { pins.pinCode.isEmpty() }
    }

    @Test
    fun oldChangePinShowsTheWrongCurrentPin() {
        open(ChangePinCodeOldScreen(), pin = "1234")
        val screen = shown<ChangePinCodeOldFragment>()
        // The old change screen uses plain text views. Its current-PIN field is filled with a
        // wrong value while the new PIN and its confirmation match.
        listOf(R.id.etOldPin to "9999", R.id.etNewPin to "5678", R.id.etConfirmPin to "5678").forEach { (id, text) ->
            screen.requireView().findViewById<TextView>(id).text = text
        }
        screen.click(R.id.btnConfirm)
        val layout = screen.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.oldPinInputLayout)
        // The error appears on the current-PIN input layout, and the stored PIN stays "1234".
        AppDriver.waitFor { layout.error == "Wrong PIN code" }
        assertEquals("1234", pins.pinCode)
    }
}
