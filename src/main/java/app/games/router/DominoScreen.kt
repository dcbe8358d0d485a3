/*
 * Router screen that builds a DominoFragment from the bonus it holds, with shouldClearBackStack
 * returning true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.domino.presentation.holder.DominoFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * The bonus may be omitted, in which case GameBonus.empty() is used.
 */
class DominoScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    /**
     * Every fragment created here receives the bonus fixed at construction.
     */
    override fun createFragment(factory: FragmentFactory): Fragment =
        DominoFragment.newInstance(bonus)

    override fun shouldClearBackStack(): Boolean = true
}
