package org.melvorix.feed.linelive.presentation.feeds.screen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.ui_common.router.AppScreen

/** The [screenType] feed's sports, or with [byCountries] the sports of the countries the user follows. */
class FeedsScreen(private val screenType: LineLiveScreenType, private val byCountries: Boolean) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = FeedsFragment.newInstance(screenType, byCountries)
}
