/*
 * Router screen whose createFragment passes the stored bonus to DragonsGoldFragment.newInstance;
 * shouldClearBackStack returns true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.dragons_gold.presentation.holder.DragonsGoldFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * With no bonus argument the screen holds GameBonus.empty().
 */
class DragonsGoldScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    /**
     * The bonus is a val, so every created fragment gets the same one.
     */
    override fun createFragment(factory: FragmentFactory): Fragment =
        DragonsGoldFragment.newInstance(bonus)

    override fun shouldClearBackStack(): Boolean = true
}
