package org.melvorix.one_row_slots

import androidx.fragment.app.FragmentFactory
import app.games.router.OneRowSlotsScreen
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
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
class OneRowSlotsTest {

    @Test
    fun threeAlikeOnTheRowPayTenTimesTheStake() {
        ChoiceRounds(OneRowSlotsScreen(GameBonus.empty(), OneXGamesType.REELS_OF_GODS).createFragment(FragmentFactory())).run {
            repeat(2) {
                round { reels ->
                    assertEquals(3, reels.size)
                    when (reels.distinct().size) { 1 -> 10.0; 2 -> 1.0; else -> 0.0 }
                }
            }
        }
    }
}
