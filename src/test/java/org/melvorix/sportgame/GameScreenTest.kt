/*
 * Drives the whole app against the server routes to check the sport game page. openLiveGame
 * reaches a page the way a user would, from the Sport tab of the popular screen. It hands back
 * both the page and the event whose card was tapped, so the tests can match the page's text
 * against that event. The third test skips that path and navigates straight to a game page by id.
 * Every check is a waitFor condition, since screens fill in after each navigation or tap rather
 * than at once.
 */
package org.melvorix.sportgame

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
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
import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.popular.impl.presentation.popular_screen.PopularFragment
import org.melvorix.popular.impl.presentation.popular_screen.PopularScreen
import org.melvorix.popular.impl.presentation.popular_screen.models.PopularScreenTab
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetBottomSheetDialog
import org.melvorix.sportgame.impl.action_menu.presentation.ActionMenuDialog
import org.melvorix.sportgame.impl.betting.presentation.markets.BettingMarketsFragment
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.sportgame.impl.markets_settings.presentation.MarketsSettingsFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import stubs.PopularStandIn
import stubs.StandInServer

/** A live game tapped on the popular sport tab opens its page: its card, then by the toggle its periods and statistic; the star is kept by the server; its markets. */
@RunWith(RobolectricTestRunner::class)
class GameScreenTest {

    /**
     * Flattens a fragment's whole child tree, depth first, with each parent before its children;
     * the fragment itself is not in the list. The tests find nested screens and sheets this way
     * among the main screen's or the page's children.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /** Opens the popular screen's Sport tab and taps a live game's card: its page and event. */
    private fun openLiveGame(activity: FragmentActivity): Pair<GameScreenFragment, PopularEvent> {
        // currentScreen is read only after MainFragment is up, so main is the screen that will
        // host the navigated tab.
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val main = AppDriver.currentScreen(activity)!!
        // navigateToTab switches to the Menu tab and then, in that tab's router, pushes the
        // popular screen.
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(PopularScreen()) }
        // It must be resumed, not just added, so that its view and tab layout exist before the tab
        // is selected.
        AppDriver.waitFor { main.all().any { it is PopularFragment && it.isResumed } }
        val popular = main.all().filterIsInstance<PopularFragment>().single()
        // The tab index is taken from the enum's ordinal, so the tab order in the layout must
        // follow PopularScreenTab's order.
        popular.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(PopularScreenTab.SPORT.ordinal)!!.select()
        // This is a lambda rather than a value, because the Sport tab's recycler appears only
        // after that tab's page is created; the adapter check skips other recyclers with the same
        // id in the tree.
        val recycler = { popular.all().firstNotNullOfOrNull { f -> f.view?.findViewById<RecyclerView>(R.id.recycler)?.takeIf { it.adapter is PopularSportTabAdapter } } }
        // The wait ends only once the adapter holds at least one live game item; a list without a
        // live game keeps this waiting.
        AppDriver.waitFor { (recycler()?.adapter as? PopularSportTabAdapter)?.items?.any { it is PopularSportGameUiItem && it.event.live } == true }
        val adapter = recycler()!!.adapter as PopularSportTabAdapter
        val position = adapter.items.indexOfFirst { it is PopularSportGameUiItem && it.event.live }
        val event = (adapter.items[position] as PopularSportGameUiItem).event
        // A holder is created and bound here, so the click runs through the adapter's binding for
        // that position even if the row is not laid out.
        adapter.createViewHolder(recycler()!!, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView.performClick()

        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity) != null }
        // The event was read from the adapter before the tap, so callers compare the page against
        // the same team names.
        return shownFragment<GameScreenFragment>(activity)!! to event
    }

    @Test
    fun `a live popular game opens its page with its card, periods, statistic and favourite star`() {
        val (page, event) = openLiveGame(AppDriver.launchWithServer().get())
        val root = page.requireView()
        // Both team names appearing marks the card as filled from the event.
        AppDriver.waitFor { findText(root, event.team1).isNotEmpty() && findText(root, event.team2).isNotEmpty() }
        // Before the toggle the statistic is hidden, so "Shots" must not be found yet.
        assertTrue(findText(root, "Shots").isEmpty())
        page.binding.btnToggle.performClick()
        AppDriver.waitFor { findText(root, "Shots").isNotEmpty() }
        page.binding.ivFavorite.performClick()
        // Waiting on isSelected, rather than checking it at once, lets the favourite change arrive
        // asynchronously.
        AppDriver.waitFor { page.binding.ivFavorite.isSelected }
    }

    @Test
    fun `the page's markets show the game's coefficients, and one tapped goes by the make-bet sheet into the coupon`() {
        val activity = AppDriver.launchWithServer().get()
        val app = activity.appComponent()
        // The token is set before openLiveGame, and nanoTime makes its value differ on every run.
        app.tokenRefresher().token = "markets-${System.nanoTime()}"
        val (page, event) = openLiveGame(activity)
        // This lambda reads the markets fragment afresh; singleOrNull gives null while the
        // fragment is absent, and also if two are present.
        val markets = { page.all().filterIsInstance<BettingMarketsFragment>().singleOrNull()?.view }
        // Both the market title and an outcome named "X" must be present before a cell is picked.
        AppDriver.waitFor { markets()?.let { findText(it, "1X2").isNotEmpty() && findText(it, "X").isNotEmpty() } == true }
        // Clears the tap debounce so the click below is not swallowed by a gate left from an
        // earlier tap.
        resetDebounce()
        (findText(markets()!!, "X").single().parent as View).performClick()

        // The make-bet sheet is a child fragment of the page, and it must have a view before its
        // binding is read.
        AppDriver.waitFor { page.all().any { it is MakeBetBottomSheetDialog && it.view != null } }
        val sheet = page.all().filterIsInstance<MakeBetBottomSheetDialog>().single()
        AppDriver.waitFor { sheet.binding.addToCoupon.visibility == View.VISIBLE }
        sheet.binding.addToCoupon.performClick()
        // The coupon must gain an event for this game whose bet is named "X", the outcome tapped
        // above.
        AppDriver.waitFor { app.couponRepository().coupon.value.events.any { it.game.id == event.id && it.bet.name == "X" } }
    }

    @Test
    fun `the page's settings menu opens the markets settings`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        // Uses the first game of the first PopularStandIn route; no live status is required here.
        val game = StandInServer.routes.filterIsInstance<PopularStandIn>().first().games.first()
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(SportGameScreen(game.id)) }
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity) != null }
        // Fires the toolbar's menu entry directly, as if it had been picked from the menu.
        shownFragment<GameScreenFragment>(activity)!!.binding.toolbar.menu.performIdentifierAction(R.id.sportgame_action_menu, 0)

        // The action menu must list exactly one action before it is tapped.
        AppDriver.waitFor { shownFragment<ActionMenuDialog>(activity)?.binding?.rvActions?.childCount == 1 }
        val menu = shownFragment<ActionMenuDialog>(activity)!!
        findText(menu.binding.rvActions, "Markets settings").single().performClick()
        AppDriver.waitFor { shownFragment<MarketsSettingsFragment>(activity)?.view?.let { findText(it, "Double chance").isNotEmpty() } == true }
        // Picking the action dismisses the action menu, so no ActionMenuDialog is shown once the
        // markets settings are.
        assertTrue(shownFragment<ActionMenuDialog>(activity) == null)
    }
}
