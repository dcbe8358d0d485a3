/*
 * Router screen that passes its bonus to BuraFragment.newInstance each time a fragment is created,
 * and returns true from shouldClearBackStack.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.bura.presentation.holder.BuraFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * The bonus defaults to GameBonus.empty() when the caller gives none.
 */
class BuraScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        BuraFragment.newInstance(bonus)

    override fun shouldClearBackStack(): Boolean = true
}
