/*
 * Router screen that opens a HiLoTripleHolderFragment built from its bonus and answers true from
 * shouldClearBackStack.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.hilo_triple.presentation.holder.HiLoTripleHolderFragment
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * The bonus defaults to GameBonus.empty(), so a no-argument construction is valid.
 */
class HiLoTripleScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    /**
     * A new holder fragment is made on each call from the stored bonus.
     */
    override fun createFragment(factory: FragmentFactory): Fragment =
        HiLoTripleHolderFragment.newInstance(bonus)

    override fun shouldClearBackStack(): Boolean = true
}
