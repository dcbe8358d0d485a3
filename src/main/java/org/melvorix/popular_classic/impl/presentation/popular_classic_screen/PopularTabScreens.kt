package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import androidx.fragment.app.Fragment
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

    fun create(type: PopularTabType): Fragment = when (type) {
        PopularTabType.POPULAR_EVENTS_LIVE -> PopularClassicGamesFragment.newInstance(PopularClassicGamesScreenType.LIVE)
        PopularTabType.POPULAR_EVENTS_LINE -> PopularClassicGamesFragment.newInstance(PopularClassicGamesScreenType.LINE)
        PopularTabType.TOP_CHAMPS_LIVE -> PopularClassicChampsFragment.newInstance(PopularClassicChampsScreenType.LIVE)
        PopularTabType.TOP_CHAMPS_LINE -> PopularClassicChampsFragment.newInstance(PopularClassicChampsScreenType.LINE)
        PopularTabType.LIVE_CASINO -> PopularClassicCasinoFragment.newInstance(CasinoPartitions.LIVE_CASINO)
        PopularTabType.SLOTS -> PopularClassicCasinoFragment.newInstance(CasinoPartitions.SLOTS)
        PopularTabType.VIRTUAL -> PopularClassicVirtualFragment.newInstance()
        // The 1x-games and esports tabs are the games list's and the cyber section's screens.
        PopularTabType.ONE_X_GAMES, PopularTabType.ESPORTS -> Fragment()
    }
}
