/*
 * Plays two rounds of the GetBonus box game through ChoiceRounds after pick(3), expecting the
 * single revealed result to decide the payout.
 */
package org.melvorix.get_bonus

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.get_bonus.presenter.holder.GetBonusHolderFragment
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class GetBonusTest {

    @Test
    fun anOpenedBoxPaysFourTimesTheStakeWhenItHoldsTheBonus() {
        ChoiceRounds(GetBonusHolderFragment.newInstance(GameBonus.empty())).run {
            pick(3)
            // round receives the revealed result texts: a single "Box 4" pays a coefficient of
            // 4.0, and any other result pays 0.0.
            repeat(2) { round { if (it.single() == "Box 4") 4.0 else 0.0 } }
        }
    }
}
