package org.melvorix.search.impl.presentation.screen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The search: a search field over the tabs of what it finds, [tab] (a [SearchTab] name) shown first. */
class SectionSearchScreen(private val tab: String = SearchTab.EVENTS.name) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = SectionSearchFragment.newInstance(SearchTab.valueOf(tab))
}
