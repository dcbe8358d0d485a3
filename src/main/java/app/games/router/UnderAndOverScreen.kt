/*
 * Router screen whose createFragment returns an UnderAndOverFragment built from the stored bonus;
 * shouldClearBackStack returns true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.BaseFragmentScreen
import org.melvorix.under_and_over.presentation.holder.UnderAndOverFragment

/**
 * Without a bonus argument the screen holds GameBonus.empty().
 */
class UnderAndOverScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return UnderAndOverFragment.newInstance(bonus)
    }

    /**
     * Written as a block body, but it returns the same constant true as the expression-bodied
     * screens.
     */
    override fun shouldClearBackStack(): Boolean {
        return true
    }
}
