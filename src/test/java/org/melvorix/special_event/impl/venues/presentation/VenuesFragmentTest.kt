/*
 * Opens the venues screen for one event and requires its list to show three rows, with one row
 * naming "River Park" and one its address line. It then clicks the toolbar's navigation button and
 * requires the fragment to be removed.
 */
package org.melvorix.special_event.impl.venues.presentation

import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.openFromMenu
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.special_event.impl.R
import org.melvorix.special_event.impl.navigation.VenuesScreen
import org.robolectric.RobolectricTestRunner
import stubs.SpecialEventStandIn

@RunWith(RobolectricTestRunner::class)
class VenuesFragmentTest {

    @Test
    fun listsTheEventsStadiumsAndBackCloses() {
        val fragment = openFromMenu<VenuesFragment>(VenuesScreen(SpecialEventStandIn.EVENT_ID))
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvVenues)
        // Both isShown and a count of three are needed, because childCount counts only laid-out
        // rows, so an empty or still-loading list keeps this waiting.
        AppDriver.waitFor { list.isShown && list.childCount == 3 }
        assertEquals(1, findText(list, "River Park").size)
        assertEquals(1, findText(list, "12 Mill Street · 42000").size)

        val toolbar = fragment.requireView().findViewById<ViewGroup>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        AppDriver.waitFor { !fragment.isAdded }
    }
}
