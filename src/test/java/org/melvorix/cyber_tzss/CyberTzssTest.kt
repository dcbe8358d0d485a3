/*
 * Plays two rounds of CyberTzss through the shared choice-round driver and counts the ApplyGame
 * requests the server received.
 */
package org.melvorix.cyber_tzss

import androidx.fragment.app.FragmentFactory
import app.games.router.CyberTzssScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class CyberTzssTest {

    /** The rounds go through the game's own repository and its request (the call as the position). */
    @Test
    fun aRightCallPaysTwice() {
        // Builds the game fragment from CyberTzssScreen and hands it to ChoiceRounds.
        ChoiceRounds(CyberTzssScreen().createFragment(FragmentFactory())).run {
            pick(0)
            // Each round's answer is 2.0 when its single value is Up and 0.0 otherwise; single
            // fails if a round yields more than one value.
            repeat(2) { round { if (it.single() == "Up") 2.0 else 0.0 } }
        }
        // One ApplyGame request per round is expected, two in all.
        assertEquals(2, StandInServer.takeRequests().count { it.path == "/Games/CyberTzss/ApplyGame" })
    }
}
