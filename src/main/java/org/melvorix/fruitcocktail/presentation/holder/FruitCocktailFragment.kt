/*
 * Holds Fruit Cocktail in the games holder by supplying the game's type, its art and the inner
 * game fragment to the base class.
 */
package org.melvorix.fruitcocktail.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.fruitcocktail.presentation.game.FruitCocktailGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.FruitCocktailImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Fruit Cocktail in the games holder. */
class FruitCocktailFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.FRUIT_COCKTAIL

    override fun art() = FruitCocktailImageDali()

    override fun createGameFragment() = FruitCocktailGameFragment()

    companion object {
        // Creates the fragment with its no-argument constructor, then passes the bonus to the base
        // holder through setGameBonus.
        fun newInstance(gameBonus: GameBonus): FruitCocktailFragment = FruitCocktailFragment().apply { setGameBonus(gameBonus) }
    }
}
