package org.melvorix.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.feed.popularclassic.dayexpress.models.DayExpressUiItem
import org.melvorix.feed.popular.presentation.PopularSportTabAdapter
import org.melvorix.feed.popular.presentation.PopularSportTabFragment
import org.melvorix.feed.popularclassic.champs.PopularClassicChampsFragment
import org.melvorix.feed.popularclassic.dayexpress.PopularClassicDayExpressFragment
import org.melvorix.feed.popularclassic.games.PopularClassicGamesFragment
import org.melvorix.feed.presentation.models.PopularClassicChampsScreenType
import org.melvorix.feed.presentation.models.PopularClassicGamesScreenType
import org.melvorix.popular.PopularTestApp
import org.melvorix.popular.RouterHostFragment
import org.melvorix.popular.waitUntil
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.melvorix.popular.serverDown
import org.melvorix.popular.serverUp

@RunWith(RobolectricTestRunner::class)
@Config(application = PopularTestApp::class)
class PopularFeedTabsTest {

    /**
     * Read on each access, so it always returns the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as PopularTestApp

    private fun list(fragment: androidx.fragment.app.Fragment, id: Int) = fragment.requireView().findViewById<RecyclerView>(id)

    @Test
    fun `the sport tab lists sports, live and line events and expresses, an express goes to the coupon`() {
        // A token that changes on each run signs a user in before the express can go to the
        // coupon.
        app.tokenRefresher.token = "express-${System.nanoTime()}"
        val fragment = RouterHostFragment.show(PopularSportTabFragment.newInstance())
        val recycler = list(fragment, R.id.recycler)
        // More than ten items means sports, events and expresses have all arrived.
        waitUntil { (recycler.adapter?.itemCount ?: 0) > 10 }
        val adapter = recycler.adapter as PopularSportTabAdapter
        val position = adapter.items.indexOfFirst { it is DayExpressUiItem }
        // Creates and binds a holder for the express position directly, so the card can be clicked
        // without scrolling it on screen.
        val express = adapter.createViewHolder(recycler, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        resetDebounce()
        express.findViewById<View>(R.id.btnAddToCoupon).performClick()
        // Adding an express switches the nav bar to the Coupon tab.
        waitUntil { app.navBarRouter.currentTab() is NavBarScreenTypes.Coupon }
        val events = (adapter.items[position] as DayExpressUiItem).express.events
        // The coupon must hold the express's games in the same order as the express's events.
        assertEquals(events.map { it.gameId }, app.couponRepository.coupon.value.events.map { it.game.id })
    }

    @Test
    fun `without the server the sport tab shows its error view, whose retry loads the events`() {
        // With the server down the first load fails, which shows the error view.
        serverDown()
        val fragment = RouterHostFragment.show(PopularSportTabFragment.newInstance())
        val error = fragment.requireView().findViewById<View>(R.id.lottieEmptyView)
        waitUntil { error.visibility == View.VISIBLE }
        // The server is brought back before the retry, so the retry's load can succeed.
        serverUp()
        error.findViewById<View>(R.id.button).performClick()
        waitUntil { (list(fragment, R.id.recycler).adapter?.itemCount ?: 0) > 10 }
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun `the top champs tab groups the live championships by sport`() {
        val fragment = RouterHostFragment.show(PopularClassicChampsFragment.newInstance(PopularClassicChampsScreenType.LIVE))
        val recycler = list(fragment, R.id.recyclerView)
        waitUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        // The first laid-out row having the id title is taken as the sport header that heads each
        // group.
        assertEquals(R.id.title, recycler.getChildAt(0).id)
    }

    @Test
    fun `the line events tab shows game cards, and without the server its error view`() {
        val fragment = ThemedActivity.show(PopularClassicGamesFragment.newInstance(PopularClassicGamesScreenType.LINE))
        waitUntil { list(fragment, R.id.recyclerView).adapter?.itemCount == 8 }
        serverDown()
        val failed = ThemedActivity.show(PopularClassicGamesFragment.newInstance(PopularClassicGamesScreenType.LIVE))
        waitUntil { failed.requireView().findViewById<View>(R.id.lottieEmptyView).visibility == View.VISIBLE }
        // Restores the server so that later tests in the same process can reach it.
        serverUp()
    }

    @Test
    fun `the day express lists the expresses of the day, adding one puts its events in the coupon and opens its tab`() {
        app.tokenRefresher.token = "express-${System.nanoTime()}"
        val fragment = ThemedActivity.show(PopularClassicDayExpressFragment.newInstance())
        val recycler = list(fragment, R.id.recyclerView)
        // Waits for exactly four items in the day-express list.
        waitUntil { recycler.adapter?.itemCount == 4 }
        resetDebounce()
        val card = recycler.getChildAt(1)
        // Tapping the card's top area toggles it, and the events section is then expected to be
        // hidden.
        card.findViewById<View>(R.id.top).performClick()
        assertFalse(card.findViewById<View>(R.id.events).isShown)
        card.findViewById<View>(R.id.btnAddToCoupon).performClick()
        waitUntil { app.navBarRouter.currentTab() is NavBarScreenTypes.Coupon }
        // The express at that card holds three events, and all three end up in the coupon.
        assertEquals(3, app.couponRepository.coupon.value.events.size)
    }
}
