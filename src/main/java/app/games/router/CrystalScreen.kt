/*
 * Router screen that creates a CrystalFragment from its bonus and answers true from
 * shouldClearBackStack.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.crystal.presentation.holder.CrystalFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * The bonus is optional and falls back to GameBonus.empty().
 */
class CrystalScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    /**
     * Each call returns a fresh fragment built from the stored bonus.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return CrystalFragment.newInstance(bonus)
    }

    override fun shouldClearBackStack(): Boolean = true
}
