package org.melvorix.lucky_slot

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.lucky_slot.presentation.holder.LuckySlotsFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class LuckySlotTest {

    @Test
    fun theLargestGroupOfAlikeCellsOnTheLinePays() {
        ChoiceRounds(LuckySlotsFragment.newInstance(GameBonus.empty())).run {
            repeat(2) {
                round { cells ->
                    assertEquals(5, cells.size)
                    when (cells.groupingBy { it }.eachCount().values.max()) { 5 -> 50.0; 4 -> 5.0; 3 -> 1.0; else -> 0.0 }
                }
            }
        }
    }
}
