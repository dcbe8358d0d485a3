package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commitNow
import com.google.android.material.tabs.TabLayout
import org.melvorix.games_section.feature.popular_classic.presentation.PopularClassicOneXGamesFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicCasinoFragment
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicVirtualFragment
import org.melvorix.cyber.section.impl.popular_classic.presentation.PopularClassicCyberGamesFragment
import org.melvorix.feed.popularclassic.champs.PopularClassicChampsFragment
import org.melvorix.feed.popularclassic.games.PopularClassicGamesFragment
import org.melvorix.feed.presentation.models.PopularClassicChampsScreenType
import org.melvorix.feed.presentation.models.PopularClassicGamesScreenType
import org.melvorix.popular.impl.data.CasinoPartitions
import org.melvorix.popular.settings.impl.domain.PopularTabType

/** The screen each classic popular tab shows (the showcase's tabs are the same). */
object PopularTabScreens {

    /** The 1x-games tab's title. */
    const val ONE_X_GAMES_NAME = "1xGames"

    fun create(type: PopularTabType): Fragment = when (type) {
        PopularTabType.POPULAR_EVENTS_LIVE -> PopularClassicGamesFragment.newInstance(PopularClassicGamesScreenType.LIVE)
        PopularTabType.POPULAR_EVENTS_LINE -> PopularLineEventsFragment()
        PopularTabType.TOP_CHAMPS_LIVE -> PopularClassicChampsFragment.newInstance(PopularClassicChampsScreenType.LIVE)
        PopularTabType.TOP_CHAMPS_LINE -> PopularClassicChampsFragment.newInstance(PopularClassicChampsScreenType.LINE)
        PopularTabType.LIVE_CASINO -> PopularClassicCasinoFragment.newInstance(CasinoPartitions.LIVE_CASINO)
        PopularTabType.SLOTS -> PopularClassicCasinoFragment.newInstance(CasinoPartitions.SLOTS)
        PopularTabType.VIRTUAL -> PopularClassicVirtualFragment.newInstance()
        PopularTabType.ONE_X_GAMES -> PopularClassicOneXGamesFragment.newInstance()
        PopularTabType.ESPORTS -> PopularClassicCyberGamesFragment.newInstance()
    }

    /**
     * Shows the screen tagged [tag] in [containerId] (made by [create] the first time) and hides
     * the other tabs' screens ([tabTags]), which keep their state.
     */
    fun show(fragmentManager: FragmentManager, containerId: Int, tag: String, tabTags: Collection<String>, create: () -> Fragment) {
        fragmentManager.commitNow {
            fragmentManager.fragments.filter { it.tag in tabTags }.forEach { if (it.tag == tag) show(it) else hide(it) }
            if (fragmentManager.findFragmentByTag(tag) == null) add(containerId, create(), tag)
        }
    }

    /** Marks the tab at [index] selected without telling [listener]. */
    fun select(tabLayout: TabLayout, index: Int, listener: TabLayout.OnTabSelectedListener) {
        if (index < 0 || tabLayout.selectedTabPosition == index) return
        tabLayout.removeOnTabSelectedListener(listener)
        tabLayout.getTabAt(index)?.select()
        tabLayout.addOnTabSelectedListener(listener)
    }

    /** The tab screens shown in [fragmentManager] go back to their top. */
    fun scrollShownToTop(fragmentManager: FragmentManager) =
        fragmentManager.fragments.filter { it.isVisible }.filterIsInstance<BaseFragment>().forEach { it.scrollToTop() }

    /** Hears a tab chosen, or chosen again, by its position. */
    class TabPositionListener(private val onPosition: (Int) -> Unit) : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = onPosition(tab.position)
        override fun onTabReselected(tab: TabLayout.Tab) = onPosition(tab.position)
        override fun onTabUnselected(tab: TabLayout.Tab) = Unit
    }

    /** The screen of [type], shown in [containerId] of [fragmentManager]. */
    fun show(fragmentManager: FragmentManager, containerId: Int, type: PopularTabType) =
        show(fragmentManager, containerId, type.name, PopularTabType.entries.map { it.name }) { create(type) }
}
