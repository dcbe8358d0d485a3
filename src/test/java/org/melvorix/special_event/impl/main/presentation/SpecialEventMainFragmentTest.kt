/*
 * Opens the special event's main screen from the menu under a given title. It checks the header
 * text and the four tab titles in order. The container must then show MyGamesFragment without any
 * tab being tapped.
 */
package org.melvorix.special_event.impl.main.presentation

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.openFromMenu
import org.melvorix.launcher.AppDriver
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.navigation.SpecialEventMainScreen
import org.melvorix.special_event.impl.my_games.presentation.MyGamesFragment
import org.robolectric.RobolectricTestRunner
import stubs.SpecialEventStandIn

@RunWith(RobolectricTestRunner::class)
class SpecialEventMainFragmentTest {

    @Test
    fun showsTheEventsTitleAndItsTabsWithTheFirstOnesScreen() {
        val fragment = openFromMenu<SpecialEventMainFragment>(SpecialEventMainScreen(SpecialEventStandIn.EVENT_ID, "Northern Cup"))
        val view = fragment.requireView()
        assertEquals("Northern Cup", view.findViewById<TextView>(R.id.tvHeaderTitle).text.toString())
        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("My games", "Schedule", "Statistic", "Search"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The first tab's screen is placed in specialEventTabContainer when the main screen opens.
        AppDriver.waitFor { fragment.childFragmentManager.findFragmentById(R.id.specialEventTabContainer) is MyGamesFragment }
    }
}
