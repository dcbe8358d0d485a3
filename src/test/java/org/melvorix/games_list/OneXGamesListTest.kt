package org.melvorix.games_list

import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.games_list.features.adapters.games.OneXGamesAdapter
import org.melvorix.games_list.features.favorites.OneXGamesFavoritesFragment
import org.melvorix.games_list.features.games.filter.OneXGamesFilterFragment
import org.melvorix.games_list.features.games.list.OneXGamesAllGamesFragment
import org.melvorix.web.presentation.game.WebGameFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesListTestApp::class)
class OneXGamesListTest {

    private val app get() = RuntimeEnvironment.getApplication() as GamesListTestApp

    @Before
    fun setUp() {
        // start is also called later to get the server's base URL.
        StandInServer.start()
    }

    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Names come from the adapter's items, so they include rows that have not been laid out.
     */
    private fun Fragment.names(): List<String> = (list().adapter as OneXGamesAdapter).getItems().map { it.gameName }

    /** The row of game [name], scrolled into view. */
    private fun Fragment.row(name: String): View {
        // indexOf gives -1 for a name the list lacks; the wait then times out.
        val position = names().indexOf(name)
        list().scrollToPosition(position)
        waitUntil("row of $name") { list().findViewHolderForAdapterPosition(position) != null }
        return list().findViewHolderForAdapterPosition(position)!!.itemView.also {
            // Checks that the bound row shows the expected name, so a row bound to the wrong item
            // fails here.
            assertEquals(name, it.text(R.id.gameName))
        }
    }

    /**
     * Opens the all-games screen and waits for at least one item.
     */
    private fun allGames(): OneXGamesAllGamesFragment = app.open(OneXGamesAllGamesFragment(true, 0L)).also { games ->
        waitUntil("games") { (games.list().adapter?.itemCount ?: 0) > 0 }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun gamesComeWithTheirChipsAndTheFilterKeepsOneCategory() {
        val games = allGames()
        val headAndTail = games.row("Head and tail")
        assertEquals("FREE", headAndTail.text(R.id.chipText))
        assertEquals("Win up to X100", headAndTail.text(R.id.maxCoef))
        assertEquals("NEW", games.row("Lucky dice").text(R.id.chipText))
        // The "Cyber tzss" row shows its technical-works overlay.
        assertTrue(games.row("Cyber tzss").findViewById<View>(R.id.flTechnicalWorks).isShown)

        games.requireView().findViewById<View>(R.id.filter).performClick()
        // The filter is ready once its radio group has all 6 categories.
        waitUntil("filter") { (app.shown() as? OneXGamesFilterFragment)?.view?.findViewById<RadioGroup>(R.id.categories)?.childCount == 6 }
        val categories = app.shown()!!.requireView().findViewById<RadioGroup>(R.id.categories)
        categories.children.map { it as RadioButton }.first { it.text == "Cards" }.performClick()
        app.shown()!!.requireView().findViewById<View>(R.id.apply).performClick()
        // Waits until the filter has closed and a list of 1 to 20 items is back, a range that
        // excludes the unfiltered list.
        waitUntil("games again") { app.shown() is OneXGamesAllGamesFragment && games.list().adapter!!.itemCount in 1..20 }
        assertTrue(games.names().containsAll(listOf("Baccarat", "Bura", "Solitaire")))
        assertTrue("Head and tail" !in games.names())
    }

    @Test
    fun aFavouriteShowsInFavouritesAndNoneShowTheEmptyState() {
        // With no favourites yet, the favourites screen shows its empty view.
        val empty = app.open(OneXGamesFavoritesFragment(true))
        waitUntil("empty state") { empty.requireView().findViewById<View>(R.id.emptyView).isShown }

        val games = allGames()
        games.row("Baccarat").findViewById<View>(R.id.favorite).performClick()
        waitUntil("favourite mark") {
            // The mark counts as set once the favourite icon's drawable comes from the checked
            // resource.
            shadowOf(games.row("Baccarat").findViewById<android.widget.ImageView>(R.id.favorite).drawable).createdFromResId ==
                R.drawable.ic_favorites_slots_checked
        }
        games.requireView().findViewById<View>(R.id.favorites).performClick()
        waitUntil("favourites") { (app.shown() as? OneXGamesFavoritesFragment)?.list()?.adapter?.itemCount == 1 }
        assertEquals(listOf("Baccarat"), app.shown()!!.names())
        val favourites = app.shown()!!
        (favourites.list().adapter as OneXGamesAdapter).setActionVisible(false)
        waitUntil("no favourite button") { favourites.list().findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.favorite)?.isShown == false }
    }

    @Test
    fun theToolbarBalanceShowsTheChosenGamesAccount() {
        val games = allGames()
        val balance = { games.requireView().text(R.id.tvBalance) }
        // The toolbar first shows the account in use, "1000.00 USD".
        waitUntil("balance") { balance() == "1000.00 USD" }
        games.requireView().findViewById<View>(R.id.clWallet).performClick()
        val dialog = { games.childFragmentManager.fragments.filterIsInstance<DialogFragment>().singleOrNull() }
        // The dialog lists three accounts, and the one at index 1 is the euro account.
        waitUntil("accounts") { (dialog()?.view as? android.view.ViewGroup)?.findViewById<android.view.ViewGroup>(R.id.accountsContainer)?.childCount == 3 }
        dialog()!!.requireView().findViewById<android.view.ViewGroup>(R.id.accountsContainer).getChildAt(1).performClick()
        waitUntil("euro account") { balance() == "500.00 EUR" }
    }

    @Test
    fun aGameWithoutNativeClientOpensItsServerPage() {
        allGames().row("Rocket").performClick()
        waitUntil("web game") { app.shown() is WebGameFragment }
        val webView = app.shown()!!.requireView().findViewById<WebView>(R.id.webView)
        // The expected URL is the server base with its trailing slash removed, followed by
        // "/games/web/101".
        assertEquals(StandInServer.start().trimEnd('/') + "/games/web/101", shadowOf(webView).lastLoadedUrl)
        // The page load carries the user's token as the Authorization header.
        assertEquals(app.tokenRefresher.token, shadowOf(webView).lastAdditionalHttpHeaders["Authorization"])
    }
}
