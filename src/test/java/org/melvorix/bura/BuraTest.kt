package org.melvorix.bura

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import app.games.router.BuraScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Drives one Bura game against the bot through ChoiceRounds, parsing the table's points line to
 * choose between opening and auto moves. It then checks the result text and the balance. A second
 * game is surrendered to lose its stake.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class BuraTest {

    /** A lead of two suits is refused; auto moves until the end or 31 points opened; then a surrender loses. */
    @Test
    fun aGameEndsByPointsOrOpeningAndASurrenderLosesTheStake() {
        ChoiceRounds(BuraScreen().createFragment(FragmentFactory())).run {
            val view = holder.requireView()
            val hand = view.findViewById<ViewGroup>(R.id.buraHand)
            val result = view.findViewById<View>(R.id.buraResult)
            // Advances the main looper by 700 ms of its clock, running the tasks due in that
            // window, and then clicks.
            fun tap(id: Int) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)).also { view.findViewById<View>(id).performClick() }
            fun turn() = view.findViewById<View>(R.id.buraPlay).isEnabled
            // Returns your points and the bot's points, in that order; the !! fails if the table
            // text has no points line.
            fun points() = Regex("Points: you (\\d+), bot (\\d+)").find(text(R.id.buraTable))!!.groupValues.drop(1).map(String::toInt)
            bet(100)
            waitUntil("deal") { hand.childCount == 3 && turn() }
            // Checks all three cards and takes the last character of each card's text as its suit.
            val suits = (0 until 3).map { (hand.getChildAt(it) as CompoundButton).also(View::performClick).text.last() }
            tap(R.id.buraPlay)
            if (suits.distinct().size > 1) {
                waitUntil("refusal") { text(R.id.buraMessage) == "The cards led must be of one suit" && turn() }
                assertTrue((0 until 3).none { (hand.getChildAt(it) as CompoundButton).isChecked })
            }
            var opened = false
            // return@repeat only ends the current pass, so once the result shows, the remaining
            // passes just see it again.
            repeat(40) {
                waitUntil("turn") { turn() || result.isVisible }
                if (result.isVisible) return@repeat
                val before = text(R.id.buraTable)
                opened = points()[0] >= 31
                tap(if (opened) R.id.buraOpen else R.id.buraAuto)
                // Waiting for changed table text keeps the old turn from passing as the next one.
                waitUntil("trick") { result.isVisible || turn() && text(R.id.buraTable) != before }
            }
            val (player, bot) = points()
            // This is the index into the result texts. For example, 20 points against the bot's 25
            // gives compareTo -1, so index 0, You lost; a tie gives 1, the draw.
            val win = when { opened -> 2; bot >= 31 -> 0; else -> player.compareTo(bot) + 1 }
            assertEquals(listOf("You lost", "A draw: the stake back", "You won")[win], text(R.id.buraResult))
            // A loss leaves 900, a draw 1000 and a win 1100.
            var balance = 900.0 + 100 * win
            waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
            bet(100)
            waitUntil("deal") { !result.isVisible && turn() }
            tap(R.id.buraSurrender)
            balance -= 100
            waitUntil("surrender") { text(R.id.buraResult) == "You lost" && text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
        }
    }
}
