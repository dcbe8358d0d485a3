/*
 * Opens the casino lobby as a guest and taps the Live casino category. It then checks that the
 * games page it opens lists only games named after that category.
 */
package org.melvorix.casino.category

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.casino_core.navigation.CasinoCategoriesScreen
import org.melvorix.casino.category.presentation.CasinoCategoriesFragment
import org.melvorix.casino.category.presentation.CasinoCategoryItemFragment
import org.melvorix.casino.openFromMenu
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CasinoCategoriesTest {

    @Test
    fun aCategoryOfTheLobbyOpensItsGames() {
        val lobby = openFromMenu<CasinoCategoriesFragment>(CasinoCategoriesScreen())
        val categories = lobby.requireView().findViewById<RecyclerView>(R.id.rvCategories)
        // Searches only the categories list, so the same text elsewhere in the lobby does not
        // count.
        AppDriver.waitFor { findText(categories, "Live casino").isNotEmpty() }

        findText(categories, "Live casino").first().performClick()
        AppDriver.waitFor { shownFragment<CasinoCategoryItemFragment>(lobby.requireActivity()) != null }
        val page = shownFragment<CasinoCategoryItemFragment>(lobby.requireActivity())!!
        val games = page.requireView().findViewById<RecyclerView>(R.id.rvGames)
        AppDriver.waitFor { games.childCount > 0 }
        (0 until games.childCount).forEach {
            // Covers only the rows the RecyclerView has attached, not every item of its adapter.
            // The trailing space in the prefix rejects names that merely begin with the same
            // words.
            assertTrue(games.getChildAt(it).findViewById<TextView>(R.id.tvName).text.startsWith("Live casino "))
        }
    }
}
