package org.melvorix.main_menu.impl.presentation.tabbed_menu

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.Forward
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.main_menu.impl.presentation.common.waitFor
import org.melvorix.client1.R
import org.melvorix.main_menu.MenuTestApp
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.main_menu.impl.presentation.common.texts
import org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.sports.SportsSectionMenuFragment
import org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot.TotoJackpotScreen
import org.melvorix.feed.linelive.presentation.feeds.screen.FeedsScreen
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MenuTestApp::class, qualifiers = "w400dp-h1600dp")
class TabbedLineItemsFragmentTest {

    @Test
    fun tabsOpenOnTheStartSectionAndEntriesOpenTheScreenTheyName() {
        val host = MenuTestApp.host()
        val app = host.application as MenuTestApp
        val menu = host.show(TabbedLineItemsFragment.newInstance(MenuSectionType.SPORTS))
        val view = menu.requireView()
        val tabs = view.findViewById<TabLayout>(R.id.tabLayout)
        waitFor { tabs.tabCount == 6 && view.findViewById<ViewPager2>(R.id.viewPager).currentItem == 1 }
        assertEquals(listOf("Top", "Sport", "Casino", "Virtual", "Games", "Other"), (0 until 6).map { tabs.getTabAt(it)!!.text.toString() })

        val sports = { menu.childFragmentManager.fragments.filterIsInstance<SportsSectionMenuFragment>().singleOrNull()?.view as? RecyclerView }
        // The pager scrolls to the start tab smoothly, which Robolectric does not animate: the test lands it.
        view.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        waitFor { (sports()?.childCount ?: 0) > 0 }
        assertTrue(sports()!!.getChildAt(0).texts().containsAll(listOf("Live", "Events in play")))
        sports()!!.getChildAt(0).tap()
        waitFor { app.commands.isNotEmpty() }
        assertTrue((app.commands.last() as Forward).screen is FeedsScreen)

        sports()!!.scrollToPosition(sports()!!.adapter!!.itemCount - 1)
        waitFor { sports()!!.children.any { "TOTO" in it.texts() } }
        val opened = app.commands.size
        sports()!!.children.first { "TOTO" in it.texts() }.tap()
        waitFor { app.commands.size > opened }
        assertTrue((app.commands.last() as Forward).screen is TotoJackpotScreen)
    }
}
