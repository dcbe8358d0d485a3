package org.melvorix.royal_hilo

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.royal_hilo.presentation.holder.RoyalHiLoHolderFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class RoyalHiLoTest {

    @Test
    fun aRightCallOnTheReelsCardPaysTwiceTheStake() {
        ChoiceRounds(RoyalHiLoHolderFragment.newInstance(GameBonus.empty())).run {
            pick(1)
            repeat(2) { round { if (it.single() == "Lower") 2.0 else 0.0 } }
        }
    }
}
