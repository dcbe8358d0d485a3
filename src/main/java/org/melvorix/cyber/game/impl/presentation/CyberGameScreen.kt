/*
 * Opens a cyber game's page: a router screen that builds the game fragment for the game id it was
 * created with.
 */
package org.melvorix.cyber.game.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The page of the cyber game [gameId]. */
class CyberGameScreen(private val gameId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = CyberGameFragment.newInstance(gameId)
}
