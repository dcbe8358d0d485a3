package org.melvorix.kamikaze

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.kamikaze.presentation.holder.KamikazeHolderFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class KamikazeTest {

    @Test
    fun aSafeCellPaysAndTheBombLosesTheStake() {
        ChoiceRounds(KamikazeHolderFragment.newInstance(GameBonus.empty())).run {
            pick(0)
            repeat(2) { round { if (it.single() == "Cell 1") 0.0 else 1.3 } }
        }
    }
}
