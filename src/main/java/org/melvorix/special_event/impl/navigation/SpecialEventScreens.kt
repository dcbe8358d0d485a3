package org.melvorix.special_event.impl.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.special_event.impl.alleventsgames.presentation.AllEventGamesFragment
import org.melvorix.special_event.impl.main.presentation.SpecialEventMainFragment
import org.melvorix.special_event.impl.medal_statistic.presentation.MedalStatisticFragment
import org.melvorix.special_event.impl.venues.presentation.VenuesFragment
import org.melvorix.ui_common.router.AppScreen

/** The venues of the special event [eventId]. */
class VenuesScreen(private val eventId: Int) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = VenuesFragment.newInstance(eventId)
}

/** The medal table of the special event [eventId]. */
class MedalStatisticScreen(private val eventId: Int) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = MedalStatisticFragment.newInstance(eventId)
}

/** The screen of the special event [eventId] with its tabs. */
class SpecialEventMainScreen(private val eventId: Int, private val title: String) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = SpecialEventMainFragment.newInstance(eventId, title)
}

/** All games of the special event [eventId] in [sportId] (0: every sport): line, live and results. */
class AllEventGamesScreen(private val eventId: Int, private val sportId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = AllEventGamesFragment.newInstance(eventId, sportId)
}
