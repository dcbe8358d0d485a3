/*
 * Plays the HiLo triple game through ChoiceRounds: after pick(1), a bet above the balance is
 * refused, and then two rounds are settled on the revealed result.
 */
package org.melvorix.hilo_triple

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.hilo_triple.presentation.holder.HiLoTripleHolderFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class HiLoTripleTest {

    @Test
    fun aRightCallOnTheNextCardPaysThreeTimesTheStake() {
        ChoiceRounds(HiLoTripleHolderFragment.newInstance(GameBonus.empty())).run {
            pick(1)
            betAboveTheBalance()
            // Pays 3.0 times the stake only when the single revealed result reads "Same"; any
            // other result pays 0.0.
            repeat(2) { round { if (it.single() == "Same") 3.0 else 0.0 } }
        }
    }
}
