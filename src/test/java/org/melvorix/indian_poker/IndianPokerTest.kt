/*
 * Plays two rounds of IndianPoker through ChoiceRounds, working out the expected coefficient from
 * the ranks of the three revealed cards.
 */
package org.melvorix.indian_poker

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.core.presentation.choice.cardRank
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.indian_poker.presentation.holder.IndianPokerFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class IndianPokerTest {

    @Test
    fun threeCardsPayByTheirCombination() {
        ChoiceRounds(IndianPokerFragment.newInstance(GameBonus.empty())).run {
            repeat(2) {
                round { cards ->
                    val ranks = cards.map(::cardRank).sorted()
                    // Sorted ranks that rise by one each form a straight, and the set 0, 1, 12
                    // also counts as one.
                    val straight = ranks.zipWithNext().all { (a, b) -> b - a == 1 } || ranks == listOf(0, 1, 12)
                    // Three equal ranks pay 30, a pair pays 3, a straight pays 7 and anything else
                    // pays 0: ranks 4, 5, 6 give 7.0, and 4, 4, 9 give 3.0.
                    when (ranks.distinct().size) { 1 -> 30.0; 2 -> 3.0; else -> if (straight) 7.0 else 0.0 }
                }
            }
        }
    }
}
