/*
 * Plays two identical rounds of the spin game through ChoiceRounds. In each round three bets are
 * placed, the last one is removed by tapping its row, and a spin is made on the remaining 150 with
 * the expected payout factor per drawn colour. The bet list must then be empty before the next
 * round starts.
 */
package org.melvorix.spin_and_win

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentFactory
import app.games.router.SpinAndWinScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class SpinAndWinTest {

    @Test
    fun oneSpinSettlesEveryListedBetBySixTimesOnTheColourDrawn() {
        ChoiceRounds(SpinAndWinScreen(GameBonus.empty()).createFragment(FragmentFactory())).run {
            val list = holder.requireView().findViewById<ViewGroup>(R.id.spinAndWinBetInfo)
            // The second pass proves that a round leaves the bet list and the stake ready to be
            // built up again from nothing.
            repeat(2) {
                pick(0); bet(100); pick(2); bet(50); pick(1); bet(30)
                waitUntil("three bets") { list.childCount == 3 }
                // Row 2 is the third bet placed, so pick(1) is the Blue choice; tapping that row
                // removes it and leaves 100 + 50 = 150.
                assertEquals("Blue: 30", (list.getChildAt(2) as TextView).text.toString())
                tap(list.getChildAt(2))
                waitUntil("the Blue bet removed") { list.childCount == 2 && text(R.id.spinAndWinBetSum) == "Bets: 150" }
                round(150, { tap(holder.requireView().findViewById(R.id.spinAndWinSpin)) }) {
                    // Each factor is six times the bet on the drawn colour over the 150 staked: 6
                    // × 100 / 150 = 4.0 for Red and 6 × 50 / 150 = 2.0 for Green, and the removed
                    // Blue bet pays nothing.
                    when (it.single()) { "Red" -> 4.0; "Green" -> 2.0; else -> 0.0 }
                }
                waitUntil("the list cleared") { list.childCount == 0 }
            }
        }
    }
}
