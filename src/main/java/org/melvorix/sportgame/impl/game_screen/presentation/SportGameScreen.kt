/*
 * Routes the app to a sport game's page. The router asks this screen for its fragment, which is
 * built for the stored game id.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The page of the sport game [gameId]. */
class SportGameScreen(private val gameId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = GameScreenFragment.newInstance(gameId)
}
