/*
 * Router screen that builds a CardWarHolderFragment from the carried bonus, with
 * shouldClearBackStack returning true.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.card_war.presentation.holder.CardWarHolderFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.BaseFragmentScreen

/**
 * Without an explicit bonus the screen carries GameBonus.empty().
 */
class CardWarScreen(
    val bonus: GameBonus = GameBonus.empty(),
) : BaseFragmentScreen() {
    /**
     * Each call builds a new fragment, always from the same stored bonus.
     */
    override fun createFragment(factory: FragmentFactory): Fragment =
        CardWarHolderFragment.newInstance(bonus)

    override fun shouldClearBackStack(): Boolean = true
}
