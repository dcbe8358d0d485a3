/*
 * Runs Minesweeper with an empty bonus through ChoiceRounds, using two nested stepRound calls.
 */
package org.melvorix.minesweeper

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.minesweeper.presentation.holder.MinesweeperFragment
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.core.presentation.step.stepRound
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class MinesweeperTest {

    @Test
    fun aCellWithoutAMineRaisesTheWinToAThirdAboveTheStakeAndTheMineLosesIt() {
        ChoiceRounds(MinesweeperFragment.newInstance(GameBonus.empty())).run {
            // The inner call starts from 1000.0 and its result becomes the outer call's first
            // argument. Both calls use 4 and 1.33, and 1.33 matches the "a third above the stake"
            // in the test name.
            stepRound(stepRound(1000.0, 4, 1.33), 4, 1.33)
        }
    }
}
