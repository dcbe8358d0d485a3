/*
 * Opens the Slots category page, ticks one provider in the filters screen and applies it. It then
 * checks that the list holds only that provider's games and that the All chip brings back three
 * providers.
 */
package org.melvorix.casino.category

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.casino_core.navigation.CasinoCategoryItemScreen
import org.melvorix.casino.category.presentation.CasinoCategoryItemFragment
import org.melvorix.casino.category.presentation.CasinoFiltersFragment
import org.melvorix.casino.openFromMenu
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CasinoFiltersTest {

    /**
     * The set of providers across the attached rows. Duplicates collapse, and an empty list gives
     * an empty set.
     */
    private fun providers(games: RecyclerView) =
        (0 until games.childCount).map { games.getChildAt(it).findViewById<TextView>(R.id.tvProvider).text.toString() }.toSet()

    @Test
    fun theTickedProviderFiltersTheCategoryUntilAllIsChosen() {
        val page = openFromMenu<CasinoCategoryItemFragment>(CasinoCategoryItemScreen(1, 101, "Slots"))
        val activity = page.requireActivity()
        page.requireView().findViewById<TextView>(R.id.btnFilters).performClick()
        AppDriver.waitFor { shownFragment<CasinoFiltersFragment>(activity) != null }
        val filters = shownFragment<CasinoFiltersFragment>(activity)!!.requireView()
        AppDriver.waitFor { findText(filters, "Blue Dice").isNotEmpty() }

        findText(filters, "Blue Dice").first().performClick()
        // Applies the ticked provider and closes the filters screen.
        filters.findViewById<TextView>(R.id.actionButton).performClick()
        // Waits for the category page to be resumed again before reading its list.
        AppDriver.waitFor { shownFragment<CasinoCategoryItemFragment>(activity) != null }
        val games = page.requireView().findViewById<RecyclerView>(R.id.rvGames)
        // childCount > 0 stops the check from running on a list that has not loaded yet; the
        // provider set must then be exactly Blue Dice.
        AppDriver.waitFor { games.childCount > 0 && providers(games) == setOf("Blue Dice") }

        val chips = page.requireView().findViewById<android.view.View>(R.id.chipGroupProviders)
        AppDriver.waitFor { findText(chips, "All").isNotEmpty() }
        findText(chips, "All").first().performClick()
        // Three providers instead of one show the filter has been dropped. The count covers only
        // attached rows.
        AppDriver.waitFor { providers(games).size == 3 }
        assertEquals(3, providers(games).size)
    }
}
