package org.melvorix.guess_which_hand

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.guess_which_hand.presenter.holder.GuessWhichHandHolderFragment
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class GuessWhichHandTest {

    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun GuessWhichHandHolderFragment.bet(sum: String) {
        requireView().findViewById<EditText>(R.id.betSumInput).setText(sum)
        // Taps pass one per 600 ms across the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        requireView().findViewById<Button>(R.id.betButton).performClick()
    }

    private fun Fragment.dialogs(): List<DialogFragment> =
        generateSequence(listOf(this)) { level -> level.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }
            .flatten().filterIsInstance<DialogFragment>().toList()

    @Test
    fun aGuessIsRefusedAboveTheBalanceThenPlaysTwoRounds() {
        StandInServer.start()
        val holder = ThemedActivity.show(GuessWhichHandHolderFragment.newInstance(GameBonus.empty()))
        waitUntil("balance") { holder.text(R.id.balance) == "1000.00 USD" }
        holder.requireView().findViewById<android.view.ViewGroup>(R.id.choiceOptions).getChildAt(1).performClick()
        holder.bet("5000")
        waitUntil("not-enough-money dialog") { holder.dialogs().isNotEmpty() }
        assertEquals(holder.getString(R.string.not_enough_money), holder.dialogs().single().text(R.id.tvTitle))
        assertEquals("1000.00 USD", holder.text(R.id.balance))
        holder.dialogs().single().dismissNow()
        var balance = 1000
        repeat(2) { round ->
            holder.bet("100")
            waitUntil("round ${round + 1}") { holder.text(R.id.balance) != "$balance.00 USD" }
            // The right hand was guessed: twice the stake back when the coin was there, else the stake is lost.
            val won = holder.text(R.id.choiceResult).startsWith(holder.getString(R.string.choice_game_drawn, "Right hand"))
            balance += if (won) 100 else -100
            waitUntil("balance $balance") { holder.text(R.id.balance) == "$balance.00 USD" }
        }
    }
}
