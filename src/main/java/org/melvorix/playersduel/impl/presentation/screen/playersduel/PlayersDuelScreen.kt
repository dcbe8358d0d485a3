package org.melvorix.playersduel.impl.presentation.screen.playersduel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The players duel of the sport game [gameId] (the game page's toolbar entry). */
class PlayersDuelScreen(private val gameId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = PlayersDuelFragment.newInstance(gameId)
}
