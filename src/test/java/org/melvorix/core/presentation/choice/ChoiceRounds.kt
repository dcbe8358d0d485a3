package org.melvorix.core.presentation.choice

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.melvorix.client1.R
import org.melvorix.games_list.waitUntil
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer

/** Plays a one-round game (a pick or a spin) in its holder through the holder's bet panel, as a player would. */
class ChoiceRounds(fragment: Fragment) {

    val holder: Fragment = run {
        StandInServer.start()
        ThemedActivity.show(fragment)
    }

    private var balance = 1000.0

    init {
        waitUntil("balance") { text(R.id.balance) == "1000.00 USD" }
    }

    fun text(id: Int, fragment: Fragment = holder) = fragment.requireView().findViewById<TextView>(id).text.toString()

    fun pick(option: Int) {
        tap(holder.requireView().findViewById<ViewGroup>(R.id.choiceOptions).getChildAt(option))
    }

    fun bet(sum: Int) {
        holder.requireView().findViewById<EditText>(R.id.betSumInput).setText("$sum")
        tap(holder.requireView().findViewById<Button>(R.id.betButton))
    }

    fun tap(view: View) {
        // Taps pass one per 600 ms across the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        view.performClick()
    }

    /** A stake above the balance: the not-enough-money dialog, the balance untouched. */
    fun betAboveTheBalance() {
        bet(balance.toInt() + 1)
        waitUntil("not-enough-money dialog") { dialogs().isNotEmpty() }
        assertEquals(holder.getString(R.string.not_enough_money), text(R.id.tvTitle, dialogs().single()))
        assertEquals(MoneyFormatter.format(balance, "USD"), text(R.id.balance))
        dialogs().single().dismissNow()
    }

    /**
     * One round of [stake] (100 unless [play] stakes other bets), with the game's own [step] after the bet: [pays] gives
     * the stake's multiple for the options drawn (0 loses it, 1 returns it).
     */
    fun round(stake: Int = 100, play: () -> Unit = { bet(stake) }, step: () -> Unit = {}, pays: (drawn: List<String>) -> Double) {
        play()
        step()
        waitUntil("outcome") { holder.requireView().findViewById<TextView>(R.id.choiceResult).isVisible }
        val (drawn, outcome) = text(R.id.choiceResult).lines()
        val coefficient = pays(drawn.removePrefix(holder.getString(R.string.choice_game_drawn, "")).split(", "))
        val expected = when {
            coefficient > 1 -> holder.getString(R.string.choice_game_win, MoneyFormatter.format(stake * coefficient, ValueType.LIMIT))
            coefficient == 1.0 -> holder.getString(R.string.choice_game_draw)
            else -> holder.getString(R.string.choice_game_lose)
        }
        assertEquals(expected, outcome)
        balance += stake * (coefficient - 1)
        waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
    }

    private fun dialogs(): List<DialogFragment> =
        generateSequence(listOf(holder)) { level -> level.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }
            .flatten().filterIsInstance<DialogFragment>().toList()
}

/** A drawn card's rank from its name: 0 (two) to 12 (ace). */
fun cardRank(name: String): Int = listOf("2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A").indexOf(name)
