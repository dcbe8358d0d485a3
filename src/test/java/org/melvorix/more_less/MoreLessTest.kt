/*
 * Runs More/Less through ChoiceRounds, checking both the payouts and the outcome background image.
 * After pick(0), and a stake above the balance is refused, each of two rounds returns 2.0 when
 * "More" is drawn. It then waits until the matching background image has been requested from the
 * server and its view is fully opaque. pick(1) must then fade that view out.
 */
package org.melvorix.more_less

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.more_less.presentation.holder.MoreLessFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class MoreLessTest {

    /** A stake above the balance is refused; each round lays the win or lose background over the field, picking again fades it. */
    @Test
    fun aRightGuessPaysTwiceTheStakeOverTheWinBackground() {
        ChoiceRounds(MoreLessFragment.newInstance(GameBonus.empty())).run {
            val outcomeImage = holder.requireView().findViewById<View>(R.id.newBgIv)
            val images = mutableListOf<String>()
            pick(0)
            betAboveTheBalance()
            repeat(2) {
                var win = false
                // win is captured so the lines that follow know which background to expect.
                round { drawn -> win = drawn.single() == "More"; if (win) 2.0 else 0.0 }
                val image = "/static/img/android/games/dali/MoreLessBackgroundDali/${if (win) "backWin" else "backLose"}.png"
                // Requests that were taken from the server are kept in images, so a path seen in
                // an earlier poll still counts.
                waitUntil("$image shown") { images.addAll(StandInServer.takeRequests().map { r -> r.path.orEmpty() }); image in images && outcomeImage.alpha == 1f }
            }
            pick(1)
            waitUntil("background faded") { outcomeImage.alpha == 0f }
        }
    }
}
