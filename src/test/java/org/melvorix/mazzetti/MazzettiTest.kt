/*
 * Runs Mazzetti with an empty bonus through ChoiceRounds. It makes pick(1), then plays two rounds.
 * Each round's lambda receives the drawn labels, requires exactly one of them, and returns 3.0 as
 * the expected coefficient only when that label is "Deck 2", and 0.0 otherwise.
 */
package org.melvorix.mazzetti

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.mazzetti.presentation.holder.MazzettiHolderFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class MazzettiTest {

    @Test
    fun theBackedDeckPaysThreeTimesTheStakeWhenItTurnsTheHighestCard() {
        ChoiceRounds(MazzettiHolderFragment.newInstance(GameBonus.empty())).run {
            pick(1)
            repeat(2) { round { if (it.single() == "Deck 2") 3.0 else 0.0 } }
        }
    }
}
