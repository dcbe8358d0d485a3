package org.melvorix.baccarat

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.baccarat.presentation.holder.BaccaratHolderFragment
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class BaccaratTest {

    @Test
    fun aStakeAboveTheBalanceIsRefusedThenThePlayersHandPaysTwiceAndATieReturnsTheStake() {
        ChoiceRounds(BaccaratHolderFragment.newInstance(GameBonus.empty())).run {
            pick(0)
            betAboveTheBalance()
            repeat(2) { round { (winner) -> when (winner) { "Player" -> 2.0; "Tie" -> 1.0; else -> 0.0 } } }
        }
    }
}
