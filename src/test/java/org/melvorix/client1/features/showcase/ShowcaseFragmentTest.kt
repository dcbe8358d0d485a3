/*
 * Shows ShowcaseFragment inside RouterHostFragment under PopularTestApp. The first test waits for
 * one tab per PopularTabType entry, with the first tab selected and the live events tab's fragment
 * added under its enum name. It then unticks every sport chip but the first and waits for the live
 * list to hold only sport id 1, and finally taps the first banner. The second test starts with
 * serverDown, waits for the error view, and checks that its retry brings the tabs after serverUp.
 */
package org.melvorix.client1.features.showcase

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import gamecard.GameCardUiModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.client1.features.showcase.presentation.main.ShowcaseFragment
import org.melvorix.popular.PopularTestApp
import org.melvorix.popular.RouterHostFragment
import org.melvorix.popular.waitUntil
import org.melvorix.popular.settings.impl.domain.PopularTabType
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.melvorix.popular.serverDown
import org.melvorix.popular.serverUp

@RunWith(RobolectricTestRunner::class)
@Config(application = PopularTestApp::class)
class ShowcaseFragmentTest {

    @Test
    fun `shows the user's tabs and banners from the server, opens the live tab's screen and a banner's route`() {
        val fragment = RouterHostFragment.show(ShowcaseFragment(fromLiveTab = true, redirectUrl = ""))
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The wait passes only when the tab count equals the number of PopularTabType entries.
        waitUntil { tabs.tabCount == PopularTabType.entries.size }
        assertEquals(0, tabs.selectedTabPosition)
        assertTrue(fragment.childFragmentManager.findFragmentByTag(PopularTabType.POPULAR_EVENTS_LIVE.name) != null)

        // Unticking all sports but football leaves the live tab football's events only.
        val chips = fragment.requireView().findViewById<ChipGroup>(R.id.sportsFilter)
        waitUntil { chips.childCount == 4 }
        // The loop starts at 1, so the first chip, football's, stays ticked and the other three
        // are unticked.
        for (i in 1 until chips.childCount) chips.getChildAt(i).performClick()
        val live = fragment.childFragmentManager.findFragmentByTag(PopularTabType.POPULAR_EVENTS_LIVE.name)!!
        // A lambda, so the adapter's items are read afresh on each poll of the wait below.
        val events = { (live.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as DelegationAdapter).items }
        waitUntil { events().isNotEmpty() && events().all { (it as GameCardUiModel).event.sportId == 1L } }

        val banners = fragment.requireView().findViewById<RecyclerView>(R.id.banners)
        waitUntil { banners.visibility == View.VISIBLE && banners.childCount > 0 }
        banners.getChildAt(0).performClick()
        // This is read right after the click with no wait, so the banner has to start its intent
        // at once.
        val opened = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.startsWith("melvorix://"))
    }

    @Test
    fun `without the server the error view offers a retry that loads the tabs`() {
        serverDown()
        val fragment = RouterHostFragment.show(ShowcaseFragment())
        val error = fragment.requireView().findViewById<View>(R.id.errorView)
        waitUntil { error.visibility == View.VISIBLE }
        serverUp()
        error.findViewById<View>(R.id.button).performClick()
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tabLayout)
        waitUntil { tabs.tabCount > 0 }
    }
}
