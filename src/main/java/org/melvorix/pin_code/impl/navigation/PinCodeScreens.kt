/*
 * Wraps each PIN fragment in a router screen. PinCodeDesign picks which change and remove screens
 * the PIN settings open.
 */
package org.melvorix.pin_code.impl.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.Screen
import com.melvorix.onexuser.data.models.SourceScreen
import org.melvorix.pin_code.impl.presentation.add_old.AddPinCodeOldFragment
import org.melvorix.pin_code.impl.presentation.change.ChangePinCodeFragment
import org.melvorix.pin_code.impl.presentation.change.ChangePinCodeOldFragment
import org.melvorix.pin_code.impl.presentation.remove.RemovePinCodeFragment
import org.melvorix.pin_code.impl.presentation.remove_old.RemovePinCodeOldFragment
import org.melvorix.pin_code.impl.presentation.settings.PinCodeSettingsFragment
import org.melvorix.pin_code.impl.presentation.settings.PinCodeSettingsOldFragment
import org.melvorix.ui_common.router.AppScreen

/** The PIN settings (UiKit design). */
class PinCodeSettingsScreen : AppScreen() {
    /**
     * A new fragment is created each time the router asks for one.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = PinCodeSettingsFragment()
}

/** The PIN settings (old design). */
class PinCodeSettingsOldScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = PinCodeSettingsOldFragment()
}

class AddPinCodeOldScreen(private val source: SourceScreen) : AppScreen() {
    /**
     * Passes the given source screen on to the fragment's newInstance.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = AddPinCodeOldFragment.newInstance(source)
}

class ChangePinCodeScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = ChangePinCodeFragment()
}

class ChangePinCodeOldScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = ChangePinCodeOldFragment()
}

class RemovePinCodeScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = RemovePinCodeFragment()
}

class RemovePinCodeOldScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = RemovePinCodeOldFragment()
}

/** Which design the PIN settings open their add/change/remove screens in (adding has only the old one). */
enum class PinCodeDesign(val change: () -> Screen, val remove: () -> Screen) {
    /**
     * Each lambda builds a new screen on every call, so no screen object is shared between
     * navigations.
     */
    UI_KIT({ ChangePinCodeScreen() }, { RemovePinCodeScreen() }),
    OLD({ ChangePinCodeOldScreen() }, { RemovePinCodeOldScreen() });

    /**
     * Both designs return the same screen, marked as opened from the PIN settings.
     */
    fun add(): Screen = AddPinCodeOldScreen(SourceScreen.PIN_CODE_SETTINGS)
}
