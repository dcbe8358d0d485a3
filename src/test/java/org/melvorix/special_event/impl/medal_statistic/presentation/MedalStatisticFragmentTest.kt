/*
 * Checks the medal table's country list. It opens the table, reorders it through the discipline
 * picker dialog, then narrows it with the toolbar's search view. A query that matches no country
 * shows the empty animation.
 */
package org.melvorix.special_event.impl.medal_statistic.presentation

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.openFromMenu
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.medal_statistic.presentation.adapters.MedalStatisticAdapter
import org.melvorix.special_event.impl.medal_statistic.presentation.adapters.MedalsStatisticUiModel
import org.melvorix.special_event.impl.navigation.MedalStatisticScreen
import org.melvorix.ui_common.viewcomponents.views.search.SearchMaterialViewNew
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import stubs.SpecialEventStandIn

@RunWith(RobolectricTestRunner::class)
class MedalStatisticFragmentTest {

    /**
     * Every item is cast to MedalsStatisticUiModel, so any other item type throws
     * ClassCastException.
     */
    private fun countries(list: RecyclerView): List<String> =
        (list.adapter as MedalStatisticAdapter).items.map { (it as MedalsStatisticUiModel).countryName }

    @Test
    fun filtersByDisciplineAndSearchesCountries() {
        val fragment = openFromMenu<MedalStatisticFragment>(MedalStatisticScreen(SpecialEventStandIn.EVENT_ID))
        val view = fragment.requireView()
        val list = view.findViewById<RecyclerView>(R.id.rvMedalStatistic)
        // Waits for all four countries before comparing the order.
        AppDriver.waitFor { list.isShown && countries(list).size == 4 }
        assertEquals(listOf("Southland", "Northland", "Eastland", "Westland"), countries(list))

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(R.id.filter, 0)
        // Waits until the dialog has a view, not just until it is added, so requireView below
        // succeeds.
        AppDriver.waitFor { fragment.childFragmentManager.fragments.any { it is DisciplinePickerDialog && it.view != null } }
        val picker = fragment.childFragmentManager.fragments.first { it is DisciplinePickerDialog }
        resetDebounce()
        (findText(picker.requireView(), "Swimming").first().parent.parent as View).performClick()
        // Swimming moves Westland up to second place.
        AppDriver.waitFor { countries(list).getOrNull(1) == "Westland" }
        assertEquals(listOf("Southland", "Westland", "Northland", "Eastland"), countries(list))

        // The action view is expanded before its query is set.
        val search = toolbar.menu.findItem(R.id.search).also { it.expandActionView() }.actionView as SearchMaterialViewNew
        search.setQuery("north", false)
        AppDriver.waitFor { countries(list) == listOf("Northland") }
        search.setQuery("nowhere", false)
        // A query with no matching country shows levLottie.
        AppDriver.waitFor { view.findViewById<View>(R.id.levLottie).isShown }
    }
}
