/*
 * Navigation target for the card odds game, carrying a GameBonus that defaults to empty.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.card_odds.presentation.holder.CardOddsFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.AppScreen

class CardOddsScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment {
        // The factory is ignored; the stored bonus goes straight to newInstance.
        return CardOddsFragment.newInstance(bonus)
    }

    override fun isSingleTop(): Boolean {
        return true
    }
}
