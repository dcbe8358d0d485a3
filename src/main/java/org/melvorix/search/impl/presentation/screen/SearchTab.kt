/*
 * Lists the search tabs, each with its title and a factory for its fragment. SectionSearchFragment
 * makes one tab per entry in declaration order and maps a tab's position back with
 * entries[position], so reordering entries reorders the tabs. Each entry's name also serves as the
 * fragment tag and the saved argument.
 */
package org.melvorix.search.impl.presentation.screen

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import org.melvorix.client1.R
import org.melvorix.search.impl.presentation.casino_brands.CasinoBrandSearchFragment
import org.melvorix.search.impl.presentation.casino_games.CasinoGameSearchFragment
import org.melvorix.search.impl.presentation.events.SearchPopularEventsFragment
import org.melvorix.search.impl.presentation.onexgames.SearchOneXGamesFragment

/** The tabs of the search, each with what it finds. */
enum class SearchTab(@StringRes val title: Int, val create: () -> Fragment) {
    EVENTS(R.string.search_tab_events, { SearchPopularEventsFragment.newInstance() }),
    CASINO(R.string.search_tab_casino, { CasinoGameSearchFragment.newInstance() }),
    BRANDS(R.string.search_tab_brands, { CasinoBrandSearchFragment.newInstance() }),
    /**
     * Each call of create makes a new fragment. The search screen calls it only when no fragment
     * with that tag exists yet.
     */
    ONE_X_GAMES(R.string.search_tab_one_x_games, { SearchOneXGamesFragment.newInstance() }),
}
