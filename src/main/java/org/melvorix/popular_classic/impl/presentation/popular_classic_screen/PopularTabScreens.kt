package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commitNow
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicCasinoFragment
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicVirtualFragment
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
        // The 1x-games and esports tabs are the games list's and the cyber section's screens.
        PopularTabType.ONE_X_GAMES, PopularTabType.ESPORTS -> Fragment()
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

    /** The screen of [type], shown in [containerId] of [fragmentManager]. */
    fun show(fragmentManager: FragmentManager, containerId: Int, type: PopularTabType) =
        show(fragmentManager, containerId, type.name, PopularTabType.entries.map { it.name }) { create(type) }
}
