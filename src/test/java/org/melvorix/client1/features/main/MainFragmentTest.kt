/*
 * Launches the whole app against the server and works the main screen's bottom bar and back
 * handling. mainScreen waits until the current screen is a MainFragment with a visible tab, and
 * shownTabs lists the tags of the visible tab containers. The tab test first opens a game page and
 * leaves it, so the main view is built again. It then taps each bar item in turn, expecting one
 * visible container per tap and five containers kept at the end. The back test expects the first
 * press to keep the activity and the second to finish it.
 */
package org.melvorix.client1.features.main

import android.os.SystemClock
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.appactivity.TabContainerFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import stubs.PopularStandIn
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {

    private fun mainScreen(): MainFragment {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { (AppDriver.currentScreen(activity) as? MainFragment)?.shownTabs()?.isNotEmpty() == true }
        return AppDriver.currentScreen(activity) as MainFragment
    }

    private fun MainFragment.shownTabs() =
        childFragmentManager.fragments.filterIsInstance<TabContainerFragment>().filter { it.isVisible }.map { it.tag }

    @Test
    fun eachTabOpensItsOwnContainer() {
        val main = mainScreen()
        assertEquals(listOf(NavBarScreenTypes.TAG_POPULAR), main.shownTabs())
        // A game page opened over the main screen, as the popular top page's cards open it, and left: the main screen's view is built again.
        val activity = main.requireActivity()
        val game = StandInServer.routes.filterIsInstance<PopularStandIn>().first().games.first()
        // The game's id comes from the server's popular route, so the page opens on an event the
        // server knows.
        activity.appComponent().router().navigateTo(SportGameScreen(game.id))
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity) != null }
        activity.onBackPressedDispatcher.onBackPressed()
        AppDriver.waitFor { main.isResumed && main.shownTabs().isNotEmpty() }

        val tabs = listOf(
            R.id.favoritesTabBarItem to NavBarScreenTypes.TAG_FAVORITES,
            R.id.couponTabBarCentralItem to NavBarScreenTypes.TAG_COUPON,
            R.id.historyTabBarItem to NavBarScreenTypes.TAG_HISTORY,
            R.id.menuTabBarItem to NavBarScreenTypes.TAG_MENU,
            R.id.popularTabBarItem to NavBarScreenTypes.TAG_POPULAR,
        )
        tabs.forEach { (item, tag) ->
            resetDebounce()
            // Moves the clock a second forward between taps; together with resetDebounce, this
            // keeps a tap from counting as a repeat of the last one.
            SystemClock.sleep(1_000)
            main.requireView().findViewById<View>(item).performClick()
            AppDriver.waitFor { main.shownTabs() == listOf(tag) }
            assertTrue(main.requireView().findViewById<View>(item).isSelected)
        }
        // Five tabs and five containers: going back to popular at the end did not add a second
        // container.
        assertEquals(5, main.childFragmentManager.fragments.filterIsInstance<TabContainerFragment>().size)
    }

    @Test
    fun backTwiceQuicklyLeavesTheApp() {
        val main = mainScreen()
        val activity = main.requireActivity()

        activity.onBackPressedDispatcher.onBackPressed()
        // The empty wait lets pending main-thread work run before isFinishing is read.
        AppDriver.waitFor { true }
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
