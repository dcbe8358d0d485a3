package org.melvorix.i_do_not_believe

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.i_do_not_believe.presentation.holder.IDoNotBelieveFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class IDoNotBelieveTest {

    @Test
    fun aRightAnswerToTheClaimPaysTwiceTheStake() {
        ChoiceRounds(IDoNotBelieveFragment.newInstance(GameBonus.empty())).run {
            pick(1)
            betAboveTheBalance()
            repeat(2) { round { if (it.single() == "Do not believe") 2.0 else 0.0 } }
        }
    }
}
