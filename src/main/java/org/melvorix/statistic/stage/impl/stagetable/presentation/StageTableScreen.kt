package org.melvorix.statistic.stage.impl.stagetable.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The standings of the stage the sport game [gameId] is played in (the game page's statistic entry). */
class StageTableScreen(private val gameId: Long, private val sportId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = StageTableFragment.newInstance(gameId, sportId)
}
