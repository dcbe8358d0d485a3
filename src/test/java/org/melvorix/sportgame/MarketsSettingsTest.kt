/*
 * Opens the markets settings screen from the Popular tab and tracks the pinned markets through the
 * adapter's items; the order of the selected titles is the order they are pinned in. A tap on a
 * market appends it, a simulated drag moves it, and the reset row brings back the two defaults.
 */
package org.melvorix.sportgame

import androidx.fragment.app.Fragment
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.sportgame.impl.markets_settings.presentation.MarketsSettingsFragment
import org.melvorix.sportgame.impl.markets_settings.presentation.MarketsSettingsScreen
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import uimodels.MarketSettingUiItem

/** Markets settings: a tap pins a market, a drag among the pinned ones reorders them, reset restores the default; the server keeps each. */
@RunWith(RobolectricTestRunner::class)
class MarketsSettingsTest {

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    @Test
    fun `pin, reorder and reset the pinned markets`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Popular()) { it.navigateTo(MarketsSettingsScreen()) }
        val main = AppDriver.currentScreen(activity)!!
        AppDriver.waitFor { main.all().any { it is MarketsSettingsFragment && it.isResumed } }
        val screen = main.all().filterIsInstance<MarketsSettingsFragment>().single()
        val list = screen.binding.recyclerView
        // Reads the pinned titles from the adapter's current items in adapter order, skipping
        // items that are not market settings.
        fun pinned() = screen.adapter.items.filterIsInstance<MarketSettingUiItem>().filter { it.selected }.map { it.title }
        AppDriver.waitFor { findText(list, "Double chance").isNotEmpty() }

        // findContainingItemView climbs from the text to the row's root view, and that root view
        // receives the tap.
        list.findContainingItemView(findText(list, "Double chance").single())!!.performClick()
        AppDriver.waitFor { pinned() == listOf("1X2", "Total", "Double chance") }
        // Positions count every adapter item. After the pin, Double chance sits at 3 and Total at
        // 2, so this move puts Double chance ahead of Total; onDragFinished then ends the drag as
        // a finished gesture would.
        screen.adapter.onItemMoved(3, 2)
        screen.adapter.onDragFinished()
        AppDriver.waitFor { pinned() == listOf("1X2", "Double chance", "Total") }
        // Reset settings sits at the end of the list and may not be bound until it is scrolled to.
        list.scrollToPosition(screen.adapter.itemCount - 1)
        AppDriver.waitFor { findText(list, "Reset settings").isNotEmpty() }
        findText(list, "Reset settings").single().performClick()
        // Reset drops the added market and restores 1X2 then Total.
        AppDriver.waitFor { pinned() == listOf("1X2", "Total") }
    }
}
