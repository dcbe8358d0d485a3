/*
 * Router destination that opens the guess-which-hand holder fragment full screen and hands it the
 * bonus given when the screen was built.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.guess_which_hand.presenter.holder.GuessWhichHandHolderFragment
import org.melvorix.ui_common.router.FragmentScreen

class GuessWhichHandScreen(private val bonus: GameBonus = GameBonus.empty()) : FragmentScreen() {
    /**
     * Builds a new fragment on each call and ignores the supplied factory.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = GuessWhichHandHolderFragment.newInstance(bonus)
    override val isFullscreen get() = true
}
