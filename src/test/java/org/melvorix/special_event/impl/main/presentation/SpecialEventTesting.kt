/*
 * Shared helper for the event tab tests. It opens the main screen, selects a tab by its text and
 * returns the typed fragment from specialEventTabContainer.
 */
package org.melvorix.special_event.impl.main.presentation

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import org.melvorix.casino.openFromMenu
import org.melvorix.launcher.AppDriver
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.navigation.SpecialEventMainScreen
import stubs.SpecialEventStandIn

/** Opens the stand-in's event from the menu's router and its tab [title]; its fragment once shown. */
inline fun <reified T : Fragment> openEventTab(title: String): T {
    val main = openFromMenu<SpecialEventMainFragment>(SpecialEventMainScreen(SpecialEventStandIn.EVENT_ID, "Northern Cup"))
    val tabs = main.requireView().findViewById<TabLayout>(R.id.tabs)
    (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString() == title }.select()
    // The safe cast plus the isResumed check keep the wait going while the container still holds a
    // different or not yet resumed fragment.
    AppDriver.waitFor { (main.childFragmentManager.findFragmentById(R.id.specialEventTabContainer) as? T)?.isResumed == true }
    return main.childFragmentManager.findFragmentById(R.id.specialEventTabContainer) as T
}
