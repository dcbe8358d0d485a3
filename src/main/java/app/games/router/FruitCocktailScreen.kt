/*
 * Navigation target for the fruit cocktail game, holding a GameBonus that is empty when none is
 * passed.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.fruitcocktail.presentation.holder.FruitCocktailFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.AppScreen

class FruitCocktailScreen(private val bonus: GameBonus = GameBonus.empty()) : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment {
        // The factory is not used; the stored bonus is handed to newInstance.
        return FruitCocktailFragment.newInstance(bonus)
    }

    override fun isSingleTop(): Boolean {
        return true
    }
}
