/*
 * Router screen that forwards its bonus to SuperMarioFragment.newInstance, with
 * shouldClearBackStack returning true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.super_mario.presentation.holder.SuperMarioFragment
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * Leaving out the bonus stores GameBonus.empty().
 */
class SuperMarioScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    /**
     * Every created fragment receives the same stored bonus.
     */
    override fun createFragment(factory: FragmentFactory): Fragment =
        SuperMarioFragment.newInstance(bonus)

    override fun shouldClearBackStack(): Boolean = true
}
