/*
 * Router destination that opens the pharaohs kingdom fragment full screen and carries the bonus it
 * was constructed with.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.pharaohs_kingdom.presentation.holder.PharaohsKingdomFragment
import org.melvorix.ui_common.router.FragmentScreen

class PharaohsKingdomScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * Each call builds a fresh fragment through newInstance, and the factory is not used.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = PharaohsKingdomFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
