/*
 * Tests the championships level of the line feed and defines the helpers the other feed tests
 * share. openFeed signs a user in and opens the feed; row waits for a text and returns its parent
 * view, and tap clicks that row. The tests tap a sport and a country, then check the order of
 * titles in the "champs" list through favourites, search and multiselect.
 */
package org.melvorix.feed

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.presentation.feeds.screen.FeedsFragment
import org.melvorix.feed.linelive.presentation.feeds.screen.FeedsScreen
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.promo.impl.promocodes.openSignedIn
import org.robolectric.RobolectricTestRunner

/** The line feed (menu "Line"): a sport opens its championships, grouped by country. */
@RunWith(RobolectricTestRunner::class)
class ChampsItemsTest {

    @Test
    fun `a sport opens its championships, a group opens, a favourite goes first`() {
        val feed = openFeed(byCountries = false)
        feed.tap("Football")
        feed.tap("England")
        // Country headers and championships share one list, so opening England places its two
        // championships after the England header.
        AppDriver.waitFor { champs(feed) == listOf("Germany", "England", "Football Championship", "Football Open") }
        feed.row("Football Open").findViewById<View>(R.id.favorite).performClick()
        // Marking "Football Open" as a favourite moves it ahead of "Football Championship" within
        // its group.
        AppDriver.waitFor { champs(feed) == listOf("Germany", "England", "Football Open", "Football Championship") }
    }

    @Test
    fun `the search lists the championships found with their groups open, multiselect counts those ticked`() {
        val feed = openFeed(byCountries = false)
        feed.tap("Football")
        // The search case starts with both country groups closed.
        AppDriver.waitFor { champs(feed) == listOf("Germany", "England") }
        feed.requireView().findViewById<EditText>(R.id.searchField).setText("open")
        // The search "open" keeps only matching championships, with their group shown open.
        AppDriver.waitFor { champs(feed) == listOf("England", "Football Open") }
        feed.requireView().findViewById<View>(R.id.multiselectButton).performClick()
        // The counter counts ticks against all 3 championships, not only the ones the search
        // shows.
        AppDriver.waitFor { findText(feed.requireView(), "Selected: 0 of 3").isNotEmpty() }
        feed.tap("Football Open")
        AppDriver.waitFor { findText(feed.requireView(), "Selected: 1 of 3").isNotEmpty() }
    }

    @Test
    fun `the sports search narrows the sports, and with no match shows the empty view`() {
        val feed = openFeed(byCountries = false)
        // Called only for its wait, which ensures the sports list has loaded before the search
        // text is set.
        feed.row("Football")
        feed.requireView().findViewById<EditText>(R.id.searchField).setText("ice")
        AppDriver.waitFor { findText(feed.requireView(), "Football").isEmpty() }
        feed.row("Ice Hockey")
        feed.requireView().findViewById<EditText>(R.id.searchField).setText("curling")
        // findText may return hidden views as well, so the test requires that at least one match
        // is actually shown.
        AppDriver.waitFor { findText(feed.requireView(), "Nothing found").any { it.isShown } }
    }

    /**
     * Reads the title of each attached row of the "champs" list; it returns an empty list until
     * that page has a view.
     */
    private fun champs(feed: FeedsFragment): List<String> {
        val list = feed.childFragmentManager.findFragmentByTag("champs")?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }
}

/** Signs a new user in and opens the line feed in the Menu tab, as the menu's "Line" does. */
fun openFeed(byCountries: Boolean): FeedsFragment = openSignedIn<FeedsFragment>(FeedsScreen(LineLiveScreenType.LINE, byCountries)).first

/** The shown row holding [text]. */
fun FeedsFragment.row(text: String): View {
    AppDriver.waitFor { findText(requireView(), text).isNotEmpty() }
    // Takes the parent of the first view holding the text as the row, so row and tap act on
    // whichever match findText returns first.
    return findText(requireView(), text).first().parent as View
}

fun FeedsFragment.tap(text: String) {
    row(text).performClick()
}
