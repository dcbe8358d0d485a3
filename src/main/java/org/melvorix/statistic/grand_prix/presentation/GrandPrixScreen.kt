package org.melvorix.statistic.grand_prix.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The Grand Prix results of the game [gameId] of sport [sportId] (the game page's statistic entry). */
class GrandPrixScreen(private val gameId: Long, private val sportId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = GrandPrixFragment.newInstance(gameId.toString(), sportId)
}
