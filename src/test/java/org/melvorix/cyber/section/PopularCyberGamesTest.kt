/*
 * Finds the visible showcase, selects its Esports tab and checks the popular cyber games list. A
 * discipline filter narrows the cards, All disciplines restores them, and tapping a card opens the
 * game page. Fragments are reached through the recursive all helper because each screen sits
 * several child managers deep.
 */
package org.melvorix.cyber.section

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.client1.features.showcase.presentation.main.ShowcaseFragment
import org.melvorix.cyber.game.impl.presentation.CyberGameFragment
import org.melvorix.cyber.section.impl.popular_classic.presentation.PopularClassicCyberGamesFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Popular screen's Esports tab lists the cyber games by discipline; a card opens the game's page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class PopularCyberGamesTest {

    /**
     * Lists every fragment below this one, depth first; the receiver itself is left out, which is
     * why the last check adds listOf(it).
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    @Test
    fun theEsportsTabNarrowsTheGamesToADisciplineAndACardOpensItsGame() {
        val activity = AppDriver.launchWithServer().get()
        // Held in a var because waitFor only takes a condition; the lambda stores the match and
        // reports whether one was found.
        var showcase: ShowcaseFragment? = null
        AppDriver.waitFor {
            // Only descendants of the top-level fragments are searched, and a showcase counts as
            // ready once it has at least one tab.
            showcase = activity.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<ShowcaseFragment>()
                .firstOrNull { it.isVisible && (it.view?.findViewById<TabLayout>(R.id.tabLayout)?.tabCount ?: 0) > 0 }
            showcase != null
        }
        val tabs = showcase!!.requireView().findViewById<TabLayout>(R.id.tabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == "Esports" }.select()
        AppDriver.waitFor { showcase!!.all().any { it is PopularClassicCyberGamesFragment && it.isVisible } }
        val list = showcase!!.all().filterIsInstance<PopularClassicCyberGamesFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AppDriver.waitFor { findText(list, "NAVI — FaZe").isNotEmpty() && findText(list, "Team Spirit — OG").isNotEmpty() }

        // Choosing Dota 2 drops the NAVI card and keeps the Team Spirit one.
        findText(list, "Dota 2").single().performClick()
        AppDriver.waitFor { findText(list, "NAVI — FaZe").isEmpty() && findText(list, "Team Spirit — OG").isNotEmpty() }
        findText(list, "All disciplines").single().performClick()
        AppDriver.waitFor { findText(list, "NAVI — FaZe").isNotEmpty() }

        // findContainingItemView climbs to the list item, so the click lands on the card rather
        // than on the label.
        list.findContainingItemView(findText(list, "Team Spirit — OG").single() as View)!!.performClick()
        AppDriver.waitFor { activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.all() }.any { it is CyberGameFragment && it.isResumed } }
    }
}
