/*
 * Plays Fruit Cocktail rounds in GamesTestApp through ChoiceRounds and checks each payout against
 * the reels shown.
 */
package org.melvorix.fruitcocktail

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.fruitcocktail.presentation.holder.FruitCocktailFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class FruitCocktailTest {

    @Test
    fun aBetSpinsThreeFruitReelsAndPaysTheirCombination() {
        // The game starts with an empty bonus. Each of the two rounds maps the reels to an
        // expected payout factor; for example, two matching fruits and one other give two distinct
        // values, so the expected factor is 1.0.
        ChoiceRounds(FruitCocktailFragment.newInstance(GameBonus.empty())).run {
            // Three alike pay ten times the stake, two alike return it.
            repeat(2) { round { reels -> when (reels.distinct().size) { 1 -> 10.0; 2 -> 1.0; else -> 0.0 } } }
        }
    }
}
