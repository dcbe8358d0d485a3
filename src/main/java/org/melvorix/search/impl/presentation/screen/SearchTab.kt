package org.melvorix.search.impl.presentation.screen

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import org.melvorix.client1.R
import org.melvorix.search.impl.presentation.events.SearchPopularEventsFragment

/** The tabs of the search, each with what it finds. */
enum class SearchTab(@StringRes val title: Int, val create: () -> Fragment) {
    EVENTS(R.string.search_tab_events, { SearchPopularEventsFragment.newInstance() }),
}
