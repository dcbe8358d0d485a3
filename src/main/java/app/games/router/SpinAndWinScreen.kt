/*
 * Router screen that creates a SpinAndWinFragment from its bonus and answers true from
 * shouldClearBackStack.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.spin_and_win.presentation.holder.SpinAndWinFragment
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * The bonus is optional and defaults to GameBonus.empty().
 */
class SpinAndWinScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    /**
     * Each call builds a new fragment from the bonus fixed at construction.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return SpinAndWinFragment.newInstance(bonus)
    }

    override fun shouldClearBackStack(): Boolean = true
}
