/*
 * Router destination for the provably fair dice game fragment, shown full screen, which takes a
 * required game name instead of a bonus.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.provably_fair_dice.game.presentation.ProvablyFairDiceGameFragment
import org.melvorix.ui_common.router.FragmentScreen

class ProvablyFairDiceGameScreen(private val gameName: String) : FragmentScreen() {
    /**
     * The factory is unused, and gameName goes straight to newInstance.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = ProvablyFairDiceGameFragment.newInstance(gameName)
    override val isFullscreen get() = true
}
