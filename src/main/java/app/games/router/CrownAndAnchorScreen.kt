/*
 * Router screen whose createFragment returns a CrownAndAnchorFragment built from the stored bonus,
 * with shouldClearBackStack fixed at true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.crown_and_anchor.presentation.holder.CrownAndAnchorFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * Leaving out the bonus gives GameBonus.empty(), so the screen can be created with no arguments.
 */
class CrownAndAnchorScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return CrownAndAnchorFragment.newInstance(bonus)
    }

    override fun shouldClearBackStack(): Boolean = true
}
