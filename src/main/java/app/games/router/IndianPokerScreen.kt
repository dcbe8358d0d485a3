/*
 * Router screen that hands its bonus to IndianPokerFragment.newInstance and returns true from
 * shouldClearBackStack.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.indian_poker.presentation.holder.IndianPokerFragment
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * Callers without a bonus get GameBonus.empty() through the default.
 */
class IndianPokerScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    /**
     * Each created fragment receives the same bonus, fixed when the screen was built.
     */
    override fun createFragment(factory: FragmentFactory): Fragment =
        IndianPokerFragment.newInstance(bonus)

    override fun shouldClearBackStack(): Boolean = true
}
