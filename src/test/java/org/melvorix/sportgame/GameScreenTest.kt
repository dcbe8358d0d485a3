package org.melvorix.sportgame

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.feed.popular.presentation.PopularSportGameUiItem
import org.melvorix.feed.popular.presentation.PopularSportTabAdapter
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.popular.impl.presentation.popular_screen.PopularFragment
import org.melvorix.popular.impl.presentation.popular_screen.PopularScreen
import org.melvorix.popular.impl.presentation.popular_screen.models.PopularScreenTab
import org.melvorix.sportgame.impl.action_menu.presentation.ActionMenuDialog
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.sportgame.impl.markets_settings.presentation.MarketsSettingsFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import stubs.PopularStandIn
import stubs.StandInServer

/** A live game tapped on the popular sport tab opens its page: its card, then by the toggle its periods and statistic; the star is kept by the server. */
@RunWith(RobolectricTestRunner::class)
class GameScreenTest {

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    @Test
    fun `a live popular game opens its page with its card, periods, statistic and favourite star`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val main = AppDriver.currentScreen(activity)!!
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(PopularScreen()) }
        AppDriver.waitFor { main.all().any { it is PopularFragment && it.isResumed } }
        val popular = main.all().filterIsInstance<PopularFragment>().single()
        popular.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(PopularScreenTab.SPORT.ordinal)!!.select()
        val recycler = { popular.all().firstNotNullOfOrNull { f -> f.view?.findViewById<RecyclerView>(R.id.recycler)?.takeIf { it.adapter is PopularSportTabAdapter } } }
        AppDriver.waitFor { (recycler()?.adapter as? PopularSportTabAdapter)?.items?.any { it is PopularSportGameUiItem && it.event.live } == true }
        val adapter = recycler()!!.adapter as PopularSportTabAdapter
        val position = adapter.items.indexOfFirst { it is PopularSportGameUiItem && it.event.live }
        val event = (adapter.items[position] as PopularSportGameUiItem).event
        adapter.createViewHolder(recycler()!!, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView.performClick()

        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity) != null }
        val page = shownFragment<GameScreenFragment>(activity)!!
        val root = page.requireView()
        AppDriver.waitFor { findText(root, event.team1).isNotEmpty() && findText(root, event.team2).isNotEmpty() }
        assertTrue(findText(root, "Shots").isEmpty())
        page.binding.btnToggle.performClick()
        AppDriver.waitFor { findText(root, "Shots").isNotEmpty() }
        page.binding.ivFavorite.performClick()
        AppDriver.waitFor { page.binding.ivFavorite.isSelected }
    }

    @Test
    fun `the page's settings menu opens the markets settings`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val game = StandInServer.routes.filterIsInstance<PopularStandIn>().first().games.first()
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(SportGameScreen(game.id)) }
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity) != null }
        shownFragment<GameScreenFragment>(activity)!!.binding.toolbar.menu.performIdentifierAction(R.id.sportgame_action_menu, 0)

        AppDriver.waitFor { shownFragment<ActionMenuDialog>(activity)?.binding?.rvActions?.childCount == 1 }
        val menu = shownFragment<ActionMenuDialog>(activity)!!
        findText(menu.binding.rvActions, "Markets settings").single().performClick()
        AppDriver.waitFor { shownFragment<MarketsSettingsFragment>(activity)?.view?.let { findText(it, "Double chance").isNotEmpty() } == true }
        assertTrue(shownFragment<ActionMenuDialog>(activity) == null)
    }
}
