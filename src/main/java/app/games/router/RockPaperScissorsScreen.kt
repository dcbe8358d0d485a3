/*
 * Router destination that opens the rock-paper-scissors holder fragment full screen and forwards
 * the bonus this screen was created with.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.rock_paper_scissors.presentation.holder.RockPaperScissorsHolderFragment
import org.melvorix.ui_common.router.FragmentScreen

class RockPaperScissorsScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * Each call returns a new fragment from newInstance, and the supplied factory plays no part.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = RockPaperScissorsHolderFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
