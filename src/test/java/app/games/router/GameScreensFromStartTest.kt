package app.games.router

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.games_list.features.adapters.games.OneXGamesAdapter
import org.melvorix.launcher.AppDriver
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.melvorix.yahtzee.presentation.holder.YahtzeeFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the start, a native game in the games list opens its own screen through GameScreens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class GameScreensFromStartTest {

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    @Test
    fun aNativeGameInTheListOpensItsGame() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val main = AppDriver.currentScreen(activity)!!
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(OneXGamesAllGamesScreen(false, 0)) }
        lateinit var list: RecyclerView
        AppDriver.waitFor {
            main.all().mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                .firstOrNull { it.adapter is OneXGamesAdapter && it.adapter!!.itemCount > 0 }?.also { list = it } != null
        }
        val position = (list.adapter as OneXGamesAdapter).getItems().indexOfFirst { it.gameName == "Yahtzee" }
        list.scrollToPosition(position)
        AppDriver.waitFor { list.findViewHolderForAdapterPosition(position) != null }
        resetDebounce()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppDriver.waitFor { activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.all() }.any { it is YahtzeeFragment && it.isResumed } }
    }
}
