/*
 * Tests event search on the popular-events tab and holds the search helpers the other search tests
 * share. openSearch launches the app, taps the first search icon it finds and returns the search
 * fragment, and type sets the query text. The test checks hints, the no-match view, the All entry
 * that adds one item, and that tapping an event card opens its game screen with the same event id.
 */
package org.melvorix.search

import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import gamecard.GameCardUiModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.allFragments
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.search.impl.presentation.events.SearchPopularEventsFragment
import org.melvorix.search.impl.presentation.screen.SectionSearchFragment
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.ui_common.viewcomponents.recycler.adapters.BaseAdapter
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opens the search from the popular tab's search icon, as a user would. */
fun openSearch(): SectionSearchFragment {
    val activity = AppDriver.launchWithServer().get()
    AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
    // Waits until some fragment in the tree shows a search icon on screen.
    AppDriver.waitFor { allFragments(activity.supportFragmentManager.fragments).any { it.view?.findViewById<android.view.View>(R.id.searchIcon)?.isShown == true } }
    // Picks the first fragment that has a search icon in its view, checked in the order
    // allFragments returns them.
    allFragments(activity.supportFragmentManager.fragments).first { it.view?.findViewById<android.view.View>(R.id.searchIcon) != null }
        .requireView().findViewById<android.view.View>(R.id.searchIcon).performClick()
    AppDriver.waitFor { shownFragment<SectionSearchFragment>(activity) != null }
    return shownFragment<SectionSearchFragment>(activity)!!
}

/**
 * Sets the field's text directly rather than typing key by key.
 */
fun SectionSearchFragment.type(query: String) = requireView().findViewById<EditText>(R.id.searchField).setText(query)

@RunWith(RobolectricTestRunner::class)
class SearchEventsTest {

    @Test
    fun hintsThenNothingFoundThenEventsFoundByTeamOpenTheirPage() {
        val search = openSearch()
        val activity: FragmentActivity = search.requireActivity()
        AppDriver.waitFor { shownFragment<SearchPopularEventsFragment>(activity) != null }
        val tab = shownFragment<SearchPopularEventsFragment>(activity)!!.requireView()
        // Hints count as shown once the container has at least one child.
        AppDriver.waitFor { tab.findViewById<android.view.ViewGroup>(R.id.hintContainer).childCount > 0 }

        val list = tab.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        search.type("Nobody plays")
        AppDriver.waitFor { tab.findViewById<android.view.View>(R.id.emptyViewError).isShown }
        // The list must be hidden while the error view shows.
        assertEquals(false, list.isShown)

        search.type("Comets")
        AppDriver.waitFor { findText(tab, "All").isNotEmpty() }
        val found = list.adapter!!.itemCount
        findText(tab, "All").first().performClick()
        // Tapping All must grow the list by exactly one item.
        AppDriver.waitFor { list.adapter!!.itemCount == found + 1 }
        resetDebounce()
        // Clears the debounce and lets 600 ms of main-looper time pass before the card tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Takes the first attached row that has no R.id.all view.
        val card = (0 until list.childCount).map(list::getChildAt).first { it.findViewById<android.view.View>(R.id.all) == null }
        // Maps the row back to its adapter item through its position. The cast throws if that item
        // is not a GameCardUiModel.
        val game = ((list.adapter as BaseAdapter).items[list.getChildAdapterPosition(card)] as GameCardUiModel).event.id
        card.performClick()
        // The event opens its page in the app, not a link handed to the system.
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity)?.getGameId() == game }
    }
}

/**
 * Collects TextViews whose text contains the given text, in depth-first pre-order. A view that is
 * not shown is skipped along with its whole subtree.
 */
fun findTextContaining(root: android.view.View, text: String): List<android.widget.TextView> = buildList {
    fun visit(view: android.view.View) {
        if (!view.isShown) return
        if (view is android.widget.TextView && view.text.contains(text)) add(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
    }
    visit(root)
}
