/*
 * Router destination that opens the heads-or-tails fragment full screen and passes along the bonus
 * held since construction.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.presentation.holder.HeadsOrTailsFragment
import org.melvorix.ui_common.router.FragmentScreen

class HeadsOrTailsScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * The supplied FragmentFactory is unused, because newInstance creates the fragment directly.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = HeadsOrTailsFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
