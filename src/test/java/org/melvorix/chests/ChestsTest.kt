/*
 * After pick(2), plays two rounds. Each round's lambda gives 3.0 when the single opened item is
 * labelled "Chest 3" and 0.0 otherwise.
 */
package org.melvorix.chests

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.chests.presentation.holder.ChestsHolderFragment
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class ChestsTest {

    @Test
    fun anOpenedChestPaysThreeTimesTheStakeWhenItHoldsTheTreasure() {
        ChoiceRounds(ChestsHolderFragment.newInstance(GameBonus.empty(), OneXGamesType.POSEIDON)).run {
            pick(2)
            repeat(2) { round { if (it.single() == "Chest 3") 3.0 else 0.0 } }
        }
    }
}
