package org.melvorix.party

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.party.presentation.holder.PartyHolderFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class PartyTest {

    @Test
    fun theOpenedCellPaysFourTimesTheStakeWhenThePresentIsBehindIt() {
        ChoiceRounds(PartyHolderFragment.newInstance(GameBonus.empty())).run {
            pick(2)
            repeat(2) { round { if (it.single() == "Cell 3") 4.0 else 0.0 } }
        }
    }
}
