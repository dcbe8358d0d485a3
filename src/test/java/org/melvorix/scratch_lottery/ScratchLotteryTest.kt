package org.melvorix.scratch_lottery

import androidx.fragment.app.FragmentFactory
import app.games.router.ScratchLotteryBonusScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class ScratchLotteryTest {

    @Test
    fun theLargestGroupOfAlikePrizesOnTheTicketPays() {
        ChoiceRounds(ScratchLotteryBonusScreen(GameBonus.empty()).createFragment(FragmentFactory())).run {
            repeat(2) {
                round { fields ->
                    assertEquals(5, fields.size)
                    when (fields.groupingBy { it }.eachCount().values.max()) { 5 -> 50.0; 4 -> 5.0; 3 -> 1.0; else -> 0.0 }
                }
            }
        }
    }
}
