/*
 * Navigation target for the Yahtzee game, carrying a GameBonus that defaults to empty.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.AppScreen
import org.melvorix.yahtzee.presentation.holder.YahtzeeFragment

class YahtzeeScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment {
        // The factory is unused; the stored bonus goes to newInstance.
        return YahtzeeFragment.newInstance(bonus)
    }

    override fun isSingleTop(): Boolean {
        return true
    }
}
