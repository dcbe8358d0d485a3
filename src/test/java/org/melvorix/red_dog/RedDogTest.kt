/*
 * Plays two Red Dog rounds through ChoiceRounds. For each dealt hand it returns the expected
 * payout, computed from the card ranks.
 */
package org.melvorix.red_dog

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.core.presentation.choice.cardRank
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.red_dog.presentation.holder.RedDogHolderFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class RedDogTest {

    @Test
    fun aThirdCardBetweenTheFirstTwoPaysByTheirSpread() {
        ChoiceRounds(RedDogHolderFragment.newInstance(GameBonus.empty())).run {
            repeat(2) {
                round { cards ->
                    val (low, high) = cards.take(2).map(::cardRank).sorted()
                    val third = cardRank(cards[2])
                    when {
                        // A pair pays 12.0 if the third card matches it and 1.0 otherwise.
                        // Consecutive ranks always pay 1.0, and a third card on or outside the
                        // bounds pays 0.0.
                        low == high -> if (third == low) 12.0 else 1.0
                        high - low == 1 -> 1.0
                        // Example: ranks 4 and 9 leave 4 ranks between them, so a third card of 6
                        // pays 2.0. Ranks 5 and 7 leave 1 rank between them, so a third card of 6
                        // pays 6.0.
                        third <= low || third >= high -> 0.0
                        else -> when (high - low - 1) { 1 -> 6.0; 2 -> 5.0; 3 -> 3.0; else -> 2.0 }
                    }
                }
            }
        }
    }
}
