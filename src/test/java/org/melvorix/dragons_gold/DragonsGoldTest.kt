/*
 * Runs Dragon's Gold through two chained step rounds with an empty bonus.
 */
package org.melvorix.dragons_gold

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.dragons_gold.presentation.holder.DragonsGoldFragment
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.core.presentation.step.stepRound
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class DragonsGoldTest {

    @Test
    fun aChestWithoutTheDragonRaisesTheWinToOneAndAHalfTimesTheStakeAndTheDragonTakesIt() {
        ChoiceRounds(DragonsGoldFragment.newInstance(GameBonus.empty())).run {
            // The inner stepRound starts at 1000.0, and its result becomes the outer call's
            // starting amount; both calls pass 3 and 1.5.
            stepRound(stepRound(1000.0, 3, 1.5), 3, 1.5)
        }
    }
}
