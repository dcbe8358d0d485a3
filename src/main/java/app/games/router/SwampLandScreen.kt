/*
 * Router screen that builds a SwampLandHolderFragment from the bonus it holds and returns true
 * from shouldClearBackStack.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.swamp_land.presentation.holder.SwampLandHolderFragment
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * A missing bonus argument falls back to GameBonus.empty().
 */
class SwampLandScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    /**
     * A fresh holder fragment is created per call, always with the stored bonus.
     */
    override fun createFragment(factory: FragmentFactory): Fragment =
        SwampLandHolderFragment.newInstance(bonus)

    override fun shouldClearBackStack(): Boolean = true
}
