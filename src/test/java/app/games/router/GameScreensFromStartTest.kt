/*
 * Robolectric end-to-end tests that launch the app against a server, wait for the main screen,
 * open the games list in the Menu tab and tap a game by its shown name. Game screens sit in nested
 * child fragment managers, so the helpers walk the whole fragment tree. Each test then polls until
 * the expected fragment is resumed.
 */
package app.games.router

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.crown_and_anchor.presentation.holder.CrownAndAnchorFragment
import org.melvorix.games_list.features.adapters.games.OneXGamesAdapter
import org.melvorix.games_list.features.games.list.OneXGamesAllGamesFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.melvorix.yahtzee.presentation.holder.YahtzeeFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the start, a native game in the games list opens its own screen through GameScreens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class GameScreensFromStartTest {

    /**
     * Depth-first list of every fragment nested under this one through the child managers, not
     * counting this fragment itself.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /** Opens the games list in the Menu tab and taps the game [name]. */
    private fun tapInList(activity: FragmentActivity, name: String) {
        val main = AppDriver.currentScreen(activity)!!
        // Switches to the Menu tab and, through that tab's router, opens the all-games list.
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(OneXGamesAllGamesScreen(false, 0)) }
        lateinit var list: RecyclerView
        // Polls until a nested fragment's recycler uses the games adapter and holds at least one
        // item, and keeps that recycler in list.
        AppDriver.waitFor {
            main.all().mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                .firstOrNull { it.adapter is OneXGamesAdapter && it.adapter!!.itemCount > 0 }?.also { list = it } != null
        }
        // Index of the first item whose name matches exactly; it is -1 when the name is absent,
        // and then no view holder is ever found.
        val position = (list.adapter as OneXGamesAdapter).getItems().indexOfFirst { it.gameName == name }
        list.scrollToPosition(position)
        // Scrolling only requests a layout, so the test waits until the row at that position is
        // actually bound.
        AppDriver.waitFor { list.findViewHolderForAdapterPosition(position) != null }
        // Resets the shared click debounce and advances the main looper by 600 ms before tapping,
        // so the tap is handled as a fresh click.
        resetDebounce()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * True when any resumed fragment in the activity's whole tree passes the check; fragments that
     * exist but are not resumed do not count.
     */
    private fun FragmentActivity.shows(check: (Fragment) -> Boolean) =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.all() }.any { check(it) && it.isResumed }

    @Test
    fun aNativeGameInTheListOpensItsGame() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        tapInList(activity, "Yahtzee")
        AppDriver.waitFor { activity.shows { it is YahtzeeFragment } }
    }

    /** A game that clears the back stack opens over the main screen: back returns to the games list. */
    @Test
    fun backFromAGameThatClearsTheBackStackReturnsToTheList() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        tapInList(activity, "Crown and anchor")
        AppDriver.waitFor { activity.shows { it is CrownAndAnchorFragment } }
        // Back goes through the dispatcher; the list must come back resumed and the activity must
        // not be finishing, so back did not close the app.
        activity.onBackPressedDispatcher.onBackPressed()
        AppDriver.waitFor { activity.shows { it is OneXGamesAllGamesFragment } }
        assertFalse(activity.isFinishing)
    }
}
