/*
 * Drives the tabbed line-items menu, whose pager holds six section tabs. Each tab's section
 * fragment is located through the pager's fragment tags or its type, and its RecyclerView rows are
 * tapped. Each tap is checked by waiting for app.commands to grow and reading the last Forward
 * screen. Before each tap, the size of the command list is saved. A wait then succeeds only on a
 * new command and not on one left over from an earlier tap.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.Forward
import androidx.viewpager2.widget.ViewPager2
import app.games.router.AfricanRouletteBonusScreen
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
import java.util.concurrent.TimeUnit
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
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
        // A menu opened on SPORTS must settle on six tabs with the pager at index 1, the Sport
        // tab.
        waitFor { tabs.tabCount == 6 && view.findViewById<ViewPager2>(R.id.viewPager).currentItem == 1 }
        assertEquals(listOf("Top", "Sport", "Casino", "Virtual", "Games", "Other"), (0 until 6).map { tabs.getTabAt(it)!!.text.toString() })

        // The lookup is a lambda so that each call queries afresh and picks up the section's
        // current view. It gives null while there is no section fragment or more than one.
        val sports = { menu.childFragmentManager.fragments.filterIsInstance<SportsSectionMenuFragment>().singleOrNull()?.view as? RecyclerView }
        // The pager scrolls to the start tab smoothly, which Robolectric does not animate: the test lands it.
        view.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        // A child count above zero means the rows have been laid out and not merely bound.
        waitFor { (sports()?.childCount ?: 0) > 0 }
        // The first row of the Sports section must carry both "Live" and "Events in play".
        assertTrue(sports()!!.getChildAt(0).texts().containsAll(listOf("Live", "Events in play")))
        sports()!!.getChildAt(0).tap()
        waitFor { app.commands.isNotEmpty() }
        assertTrue((app.commands.last() as Forward).screen is FeedsScreen)

        // Scrolls to the last adapter position so that the TOTO row gets attached. Rows that are
        // not on screen are not children of the RecyclerView.
        sports()!!.scrollToPosition(sports()!!.adapter!!.itemCount - 1)
        waitFor { sports()!!.children.any { "TOTO" in it.texts() } }
        // This baseline already includes the FeedsScreen command, so the next wait needs a newer
        // command.
        val opened = app.commands.size
        sports()!!.children.first { "TOTO" in it.texts() }.tap()
        waitFor { app.commands.size > opened }
        assertTrue((app.commands.last() as Forward).screen is TotoJackpotScreen)
    }

    @Test
    fun everyOtherTabHasAnEntryThatOpensItsScreen() {
        val host = MenuTestApp.host()
        val app = host.application as MenuTestApp
        val menu = host.show(TabbedLineItemsFragment.newInstance(MenuSectionType.TOP))
        val pager = menu.requireView().findViewById<ViewPager2>(R.id.viewPager)
        waitFor { menu.requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount == 6 }
        // Index 1, Sport, is left out because the first test already covers it.
        for (tab in listOf(0, 2, 3, 4, 5)) {
            pager.setCurrentItem(tab, false)
            val rows = {
                val section = menu.childFragmentManager.findFragmentByTag("f${pager.adapter!!.getItemId(tab)}")?.view
                section?.let(::entries).orEmpty()
            }
            waitFor { rows().isNotEmpty() }
            val opened = app.commands.size
            // Tries at most the first eight rows, tapping each and giving it two seconds. It stops
            // at the first row that adds a command, and gives null when none of them does.
            val entry = rows().take(8).firstOrNull { it.tap(); opens { app.commands.size > opened } }
            assertTrue("tab $tab opened nothing", entry != null)
            // Only checks that the last command is a Forward carrying a screen. The cast throws on
            // any other command type.
            assertTrue((app.commands.last() as Forward).screen != null)
        }
        // The Games tab's strip shows its games, and a game tapped opens its game (the first: African Roulette).
        pager.setCurrentItem(4, false)
        // Looks up the Games tab (index 4) by its pager tag and finds the rvCollection strip
        // inside it.
        val strip = { menu.childFragmentManager.findFragmentByTag("f${pager.adapter!!.getItemId(4)}")?.view?.findViewById<RecyclerView>(R.id.rvCollection) }
        waitFor { (strip()?.childCount ?: 0) > 0 }
        assertTrue(strip()!!.getChildAt(0).texts().contains("African roulette"))
        val opened = app.commands.size
        strip()!!.getChildAt(0).tap()
        waitFor { app.commands.size > opened }
        assertTrue((app.commands.last() as Forward).screen is AfricanRouletteBonusScreen)
    }

    /** Whether [done] comes to hold within two seconds. */
    private fun opens(done: () -> Boolean): Boolean = (0 until 40).any {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        done()
    }

    /** The rows of the first list under [view] that has any. */
    private fun entries(view: View): List<View> = when {
        view is RecyclerView && view.childCount > 0 -> view.children.toList()
        view is ViewGroup -> view.children.map(::entries).firstOrNull { it.isNotEmpty() }.orEmpty()
        else -> emptyList()
    }
}
