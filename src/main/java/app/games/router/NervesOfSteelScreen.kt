/*
 * Router screen whose createFragment returns a NervesOfSteelFragment built from the stored bonus,
 * with shouldClearBackStack returning true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.nerves_of_steel.presentation.holder.NervesOfSteelFragment
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * If no bonus is given, GameBonus.empty() is stored instead.
 */
class NervesOfSteelScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    /**
     * Every call yields a fresh fragment carrying the bonus set at construction.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return NervesOfSteelFragment.newInstance(bonus)
    }

    override fun shouldClearBackStack(): Boolean = true
}
