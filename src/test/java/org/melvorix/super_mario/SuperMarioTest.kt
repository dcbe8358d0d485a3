/*
 * Plays two Super Mario rounds with a 100 stake through ChoiceRounds, each time hitting box 1. A
 * box showing "x3" counts as a win, and the result text must match the win or lose string for 3.
 * The balance shown must follow a running total that starts at 1000.0. Each round gains 200 on a
 * win and loses 100 otherwise.
 */
package org.melvorix.super_mario

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentFactory
import app.games.router.SuperMarioScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class SuperMarioTest {

    @Test
    fun theBoxMarioHitsPaysThreeTimesWhenItHoldsThePrizeElseAMushroom() {
        ChoiceRounds(SuperMarioScreen().createFragment(FragmentFactory())).run {
            val view = holder.requireView()
            val result = view.findViewById<TextView>(R.id.marioResult)
            // The boxes are the children of viewMario's first child, and box 1 is the one hit in
            // every round.
            val boxes = (view.findViewById<ViewGroup>(R.id.viewMario).getChildAt(0) as ViewGroup)
            waitUntil("bet hint") { text(R.id.tvPlayerHint) == holder.getString(R.string.mario_bet_hint) }
            var balance = 1000.0
            repeat(2) {
                bet(100)
                // Box 1 must be enabled and the previous result cleared before the next hit, so
                // the second round does not read the first round's result.
                waitUntil("boxes ready") { boxes.getChildAt(1).isEnabled && result.text.isEmpty() }
                boxes.getChildAt(1).performClick()
                waitUntil("result") { result.text.isNotEmpty() }
                val win = (boxes.getChildAt(1) as TextView).text == "x3"
                assertEquals(holder.getString(if (win) R.string.mario_win else R.string.mario_lose, 3), result.text)
                // A win pays 3 × 100 = 300 against the 100 staked, a net gain of 200. A loss costs
                // the 100 stake.
                balance += if (win) 200 else -100
                // Compares the balance formatted as USD by MoneyFormatter.
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
            }
        }
    }
}
