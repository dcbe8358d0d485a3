/*
 * A choice-game screen configured only by values: the game's name, pick turned off, and five fruit
 * labels as its options.
 */
package org.melvorix.fruitcocktail.presentation.game

import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/** A fruit slot: each bet spins three reels. */
class FruitCocktailGameFragment : ChoiceGameFragment() {

    override val game = "FruitCocktail"

    override val pick = false

    /**
     * Five string resources, cherry through melon, in this order.
     */
    override val options = listOf(
        R.string.fruit_cocktail_cherry,
        R.string.fruit_cocktail_lemon,
        R.string.fruit_cocktail_orange,
        R.string.fruit_cocktail_plum,
        R.string.fruit_cocktail_melon
    )
}
