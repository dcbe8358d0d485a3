package org.melvorix.core.presentation.choice

import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.melvorix.client1.R
import org.melvorix.games_list.waitUntil
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer

/** Plays a one-pick game in its holder through the holder's bet panel, as a player would. */
class ChoiceRounds(fragment: Fragment) {

    val holder: Fragment = run {
        StandInServer.start()
        ThemedActivity.show(fragment)
    }

    private var balance = 1000

    init {
        waitUntil("balance") { text(R.id.balance) == "1000.00 USD" }
    }

    fun text(id: Int, fragment: Fragment = holder) = fragment.requireView().findViewById<TextView>(id).text.toString()

    fun pick(option: Int) {
        holder.requireView().findViewById<ViewGroup>(R.id.choiceOptions).getChildAt(option).performClick()
    }

    fun bet(sum: Int) {
        holder.requireView().findViewById<EditText>(R.id.betSumInput).setText("$sum")
        // Taps pass one per 600 ms across the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        holder.requireView().findViewById<Button>(R.id.betButton).performClick()
    }

    /** A stake above the balance: the not-enough-money dialog, the balance untouched. */
    fun betAboveTheBalance() {
        bet(balance + 1)
        waitUntil("not-enough-money dialog") { dialogs().isNotEmpty() }
        assertEquals(holder.getString(R.string.not_enough_money), text(R.id.tvTitle, dialogs().single()))
        assertEquals("$balance.00 USD", text(R.id.balance))
        dialogs().single().dismissNow()
    }

    /** One round of 100 on [picked]: the drawn option wins [pays] times the stake, any other loses it. */
    fun round(picked: String, pays: Int) {
        bet(100)
        waitUntil("outcome") { text(R.id.balance) != "$balance.00 USD" }
        val won = text(R.id.choiceResult).startsWith(holder.getString(R.string.choice_game_drawn, picked))
        balance += if (won) 100 * (pays - 1) else -100
        assertEquals(if (won) holder.getString(R.string.choice_game_win, "${100 * pays}") else holder.getString(R.string.choice_game_lose),
            text(R.id.choiceResult).lines().last())
        waitUntil("balance $balance") { text(R.id.balance) == "$balance.00 USD" }
    }

    private fun dialogs(): List<DialogFragment> =
        generateSequence(listOf(holder)) { level -> level.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }
            .flatten().filterIsInstance<DialogFragment>().toList()
}
