/*
 * Navigation target for five dice poker, holding a GameBonus that is empty when none is passed.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.five_dice_poker.presentation.holder.FiveDicePokerFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.AppScreen

class FiveDicePokerScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment {
        // Builds through newInstance with the bonus and leaves the factory unused.
        return FiveDicePokerFragment.newInstance(bonus)
    }

    override fun isSingleTop(): Boolean {
        return true
    }
}
