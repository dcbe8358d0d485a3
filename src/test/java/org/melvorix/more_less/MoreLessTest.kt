package org.melvorix.more_less

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.more_less.presentation.holder.MoreLessFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class MoreLessTest {

    @Test
    fun aRightGuessPaysTwiceTheStake() {
        ChoiceRounds(MoreLessFragment.newInstance(GameBonus.empty())).run {
            pick(0)
            repeat(2) { round { if (it.single() == "More") 2.0 else 0.0 } }
        }
    }
}
