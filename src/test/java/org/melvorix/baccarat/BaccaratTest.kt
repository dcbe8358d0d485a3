/*
 * Plays the baccarat bonus screen inside ChoiceRounds under GamesTestApp. It checks that only one
 * outcome can hold the chip. It then plays two coups of 100, checking that the named winner
 * matches the higher point total and that the shown balance follows.
 */
package org.melvorix.baccarat

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentFactory
import app.games.router.BaccaratBonusScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.coupon.CouponTestApp
import org.melvorix.games_list.waitUntil
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class BaccaratTest {

    @Test
    fun oneOutcomeOnlyTakesTheChipThenTheHigherPointsWinAndThePlayersHandPaysTwice() {
        ChoiceRounds(BaccaratBonusScreen().createFragment(FragmentFactory())).run {
            val board = holder.requireView().findViewById<ViewGroup>(R.id.view)
            val outcomes = board.getChildAt(0) as ViewGroup
            val result = board.findViewById<TextView>(R.id.baccaratResult)
            outcomes.getChildAt(0).performClick()
            // The second outcome is refused with the one-outcome snackbar, so only the first stays
            // selected.
            outcomes.getChildAt(1).performClick()
            waitUntil("one-outcome prompt") { holder.getString(R.string.bet_only_one_exodus) in CouponTestApp.snackbars(holder.requireActivity()) }
            assertEquals(listOf(true, false), listOf(outcomes.getChildAt(0).isSelected, outcomes.getChildAt(1).isSelected))
            var balance = 1000.0
            repeat(2) {
                // Cleared each round so the wait below sees this coup's text, not the previous
                // one.
                result.text = ""
                bet(100)
                waitUntil("coup") { result.text.isNotEmpty() }
                // The first two numbers in the result are the player's and banker's points;
                // destructuring throws if fewer than two are found.
                val (player, banker) = Regex("\\d+").findAll(result.text).map { it.value.toInt() }.toList()
                val winner = result.text.lines()[1]
                assertEquals(when { player > banker -> "Player"; player < banker -> "Banker"; else -> "Tie" }, winner)
                // With the chip on the first outcome, a Player win adds 100 (1000 becomes 1100), a
                // Tie changes nothing, and any other winner takes 100.
                balance += when (winner) { "Player" -> 100.0; "Tie" -> 0.0; else -> -100.0 }
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
                // Advances the main looper 700 ms before the next coup.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
            }
        }
    }
}
