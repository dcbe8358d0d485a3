/*
 * Plays card-war rounds through ChoiceRounds and keeps its own balance to compare with the one
 * shown after each round. Each round stakes 11: 10 on WIN and 1 on DRAW. The loop always runs
 * three rounds, then continues until two ties have been played or the round counter reaches 30. A
 * tie alternates between giving up and going to war, so both outcomes are paid and checked.
 */
package org.melvorix.card_war

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import app.games.router.CardWarScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.core.presentation.choice.cardRank
import org.melvorix.games_list.waitUntil
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class CardWarTest {

    /**
     * 10 on WIN, 1 on DRAW each round (up to 30 rounds must not run the 1000 out): a higher card pays WIN twice, a tie
     * DRAW 11 times, then give up (half of WIN) or war.
     */
    @Test
    fun aHigherCardPaysWinTwiceATiePaysDrawAndGoesToWarOrGivesUp() {
        ChoiceRounds(CardWarScreen().createFragment(FragmentFactory())).run {
            val view = holder.requireView()
            // Every tap first advances the main looper by 700 ms, then clicks. chip types the sum
            // into the bet field before tapping its chip.
            fun tap(id: Int) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)).also { view.findViewById<View>(id).performClick() }
            fun chip(id: Int, sum: Int) = view.findViewById<EditText>(R.id.betSumInput).setText("$sum").also { tap(id) }
            fun cards() = view.findViewById<ViewGroup>(R.id.cardWarFlipCard).children
                .map { cardRank((it as TextView).text.split(": ").last().dropLast(1)) }.toList()
            val war = view.findViewById<View>(R.id.warButton)
            val hint = holder.getString(R.string.baccarat_choose_text)
            fun hinted() = generateSequence(listOf(holder.requireActivity().window.decorView)) { level ->
                level.flatMap { (it as? ViewGroup)?.children.orEmpty() }.ifEmpty { null }
            }.flatten().any { it is TextView && it.isShown && it.text.toString() == hint }
            // The bet button without chips: the choose-a-bet hint; a chip takes it away, and the rounds below still deal.
            tap(R.id.betButton)
            // hinted() walks the view tree level by level from the decor view and stops at the
            // first level with no children. Only a shown TextView with the hint's exact text
            // counts.
            waitUntil("hint") { hinted() }
            chip(R.id.winBetButton, 10)
            waitUntil("hint gone") { !hinted() }
            var balance = 1000.0
            var ties = 0
            var round = 0
            // && binds before ||, so the first three rounds always run. After that, the loop needs
            // fewer than two ties and a round counter below 30.
            while (round++ < 3 || ties < 2 && round < 30) {
                chip(R.id.winBetButton, 10)
                chip(R.id.drawBetButton, 1)
                tap(R.id.startBtn)
                // cards() splits each card text at ": ", drops the last character of the final
                // part and passes the rest to cardRank. The deal counts as done once every rank is
                // at or above zero and the progress view is hidden.
                waitUntil("deal") { cards().all { it >= 0 } && !view.findViewById<View>(R.id.progress).isVisible }
                val (player, dealer) = cards()
                // A higher player card pays 20 on the 10 stake. A lower card, or a tie, pays
                // nothing on WIN.
                var paid = if (player > dealer) 20.0 else 0.0
                if (player == dealer) {
                    assertEquals(true, war.isVisible)
                    // ties is read before the increment. An even count (the first tie, the third)
                    // gives up and gets 5 back. An odd count goes to war, which costs 10 more,
                    // counted as −10.
                    paid = 11.0 + if (ties++ % 2 == 0) 5.0 else -10.0
                    // After the increment, an odd count means this tie is the one that gives up,
                    // matching the payout chosen above.
                    tap(if (ties % 2 == 1) R.id.giveUpButton else R.id.warButton)
                    waitUntil("war") { !war.isVisible }
                    val (p, d) = cards()
                    // Only a war (an even count now) can pay. A player card at or above the
                    // dealer's adds 30, so a won war pays 11 − 10 + 30 = 31.
                    if (ties % 2 == 0 && p >= d) paid += 30.0
                }
                // The 11 staked is taken off what was paid. A higher card gives 20 − 11 = +9, a
                // tie given up gives 16 − 11 = +5, and a plain loss gives −11.
                balance += paid - 11.0
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
                // Pressed again so the next round's chips are placed on the betting view, as at
                // the start of the test.
                tap(R.id.betButton)
            }
        }
    }
}
