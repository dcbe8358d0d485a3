/*
 * Plays the guess-which-hand game through ChoiceRounds: after pick(1), a bet above the balance is
 * refused, and then two rounds are settled.
 */
package org.melvorix.guess_which_hand

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.guess_which_hand.presenter.holder.GuessWhichHandHolderFragment
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class GuessWhichHandTest {

    @Test
    fun aGuessIsRefusedAboveTheBalanceThenPlaysTwoRounds() {
        ChoiceRounds(GuessWhichHandHolderFragment.newInstance(GameBonus.empty())).run {
            pick(1)
            betAboveTheBalance()
            // The coefficient given to round is 2.0 when the single revealed result is "Right
            // hand" and 0.0 otherwise, so a correct guess doubles the stake.
            repeat(2) { round { if (it.single() == "Right hand") 2.0 else 0.0 } }
        }
    }
}
