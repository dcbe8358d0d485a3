package org.melvorix.bura

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.bura.presentation.holder.BuraFragment
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class BuraTest {

    @Test
    fun theHandWithMoreCardPointsWins() {
        ChoiceRounds(BuraFragment.newInstance(GameBonus.empty())).run {
            val points = mapOf("A" to 11, "10" to 10, "K" to 4, "Q" to 3, "J" to 2)
            repeat(2) {
                round { cards ->
                    val (player, bot) = cards.chunked(3).map { hand -> hand.sumOf { points[it] ?: 0 } }
                    when { player > bot -> 2.0; player == bot -> 1.0; else -> 0.0 }
                }
            }
        }
    }
}
