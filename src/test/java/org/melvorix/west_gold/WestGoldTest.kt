/*
 * Plays West Gold through ChoiceRounds with two chained stepRound calls. The first starts from
 * 1000.0 with arguments 2 and 2.0, and the second starts from the first call's result with the
 * same arguments. What each round asserts is decided inside stepRound.
 */
package org.melvorix.west_gold

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.west_gold.presentation.holder.WestGoldHolderFragment
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.core.presentation.step.stepRound
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class WestGoldTest {

    @Test
    fun theGoldCellDoublesTheWinAndTheEmptyOneLosesTheStake() {
        ChoiceRounds(WestGoldHolderFragment.newInstance(GameBonus.empty())).run {
            stepRound(stepRound(1000.0, 2, 2.0), 2, 2.0)
        }
    }
}
