/*
 * Router destination for the kamikaze holder fragment, displayed full screen with the bonus stored
 * at construction.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.kamikaze.presentation.holder.KamikazeHolderFragment
import org.melvorix.ui_common.router.FragmentScreen

class KamikazeScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * Creates the fragment through newInstance on each call, leaving the factory argument unused.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = KamikazeHolderFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
