package org.melvorix.rock_paper_scissors

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.rock_paper_scissors.presentation.holder.RockPaperScissorsHolderFragment
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class RockPaperScissorsTest {

    /**
     * Up to 300 tries. Each advances the main looper 50 ms of virtual time, checks the condition
     * and sleeps 10 ms of real time. That gives at most 15 s of looper time before the test fails
     * naming what.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun aPickedHandPlaysAgainstTheServersHandAndSettlesTheBet() {
        StandInServer.start()
        val holder = ThemedActivity.show(RockPaperScissorsHolderFragment.newInstance(GameBonus.empty()))
        waitUntil("balance") { holder.text(R.id.balance) == "1000.00 USD" }
        val options = holder.requireView().findViewById<android.view.ViewGroup>(R.id.choiceOptions)
        // Child 0 of the option row is the hand played.
        options.getChildAt(0).performClick()
        holder.requireView().findViewById<EditText>(R.id.betSumInput).setText("100")
        // Lets 700 ms of main-looper time pass after the sum is entered, before the bet button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        holder.requireView().findViewById<Button>(R.id.betButton).performClick()
        waitUntil("result") { holder.text(R.id.choiceResult).isNotEmpty() }
        // Rock against the drawn hand: scissors win twice the stake, rock returns it, paper loses it.
        val drawn = holder.text(R.id.choiceResult).lineSequence().first()
        // Each label is built from the same string resource as the screen. For example, drawn
        // Scissors gives 1000 − 100 + 2 × 100 = 1100.00 USD.
        val expected = when (drawn) {
            holder.getString(R.string.choice_game_drawn, "Scissors") -> "1100.00 USD"
            holder.getString(R.string.choice_game_drawn, "Rock") -> "1000.00 USD"
            else -> "900.00 USD"
        }
        waitUntil("balance moved to $expected") { holder.text(R.id.balance) == expected }
        assertEquals(expected, holder.text(R.id.balance))
    }
}
