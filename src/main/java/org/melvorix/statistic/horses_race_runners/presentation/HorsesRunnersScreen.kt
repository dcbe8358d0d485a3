package org.melvorix.statistic.horses_race_runners.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The runners of the horse race [gameId] (the race statistic's runners section, [title]). */
class HorsesRunnersScreen(private val gameId: Long, private val title: String) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = HorsesRunnersFragment.newInstance(gameId, title)
}
