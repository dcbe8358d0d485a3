/*
 * Plays card-odds rounds through ChoiceRounds, always betting 100 and guessing red. Each round it
 * checks the price shown on the red button, the win on a right guess and the balance. card() reads
 * the dealt card's name from the first line of the card text, and its last character is the suit.
 * The test returns at the first red card, so a run lasts at most 20 rounds.
 */
package org.melvorix.card_odds

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import app.games.router.CardOddsScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class CardOddsTest {

    /** Guesses on red priced by the red cards left: a red card multiplies the win, which is taken; a black one loses. */
    @Test
    fun aRightGuessMultipliesTheWinByTheOddsOfTheCardsLeft() {
        ChoiceRounds(CardOddsScreen().createFragment(FragmentFactory())).run {
            val view = holder.requireView()
            val red = view.findViewById<ViewGroup>(R.id.cardOddsChoices).getChildAt(3) as Button
            val result = view.findViewById<View>(R.id.cardOddsResult)
            // Takes the first line, drops the "Card " prefix and cuts at the first comma. The
            // result is an empty string while no card is shown.
            fun card() = text(R.id.cardOddsCard).lines().first().removePrefix("Card ").substringBefore(",")
            var balance = 1000.0
            repeat(20) {
                bet(100)
                waitUntil("card") { red.isVisible && red.isEnabled && card().isNotEmpty() }
                val seen = card()
                // When the card already shown is a heart or diamond, one red card is gone, leaving
                // 25 of 26.
                val reds = 26 - (if (seen.last() in "♥♦") 1 else 0)
                // The price is 95 × 51 divided by the red cards left, floored to hundredths. With
                // 25 left: 4845 / 25 = 193.8, floored to 193, giving x1.93. With 26 left: 186.35,
                // floored to 186, giving x1.86.
                assertEquals("Red x${Math.floor(95.0 * 51 / reds) / 100}", red.text.toString())
                val coefficient = Math.floor(95.0 * 51 / reds) / 100
                // Advances the main looper by 700 ms so that work queued before the tap runs
                // first.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
                red.performClick()
                // The guess is settled once a different card shows or the result view appears.
                // This also covers a next card whose text matches the previous one.
                waitUntil("next card") { card().isNotEmpty() && (card() != seen || result.isVisible) }
                if (card().last() in "♥♦") {
                    assertEquals(MoneyFormatter.format(100 * coefficient), text(R.id.cardOddsCard).lines()[1].substringAfter(": "))
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
                    view.findViewById<View>(R.id.cardOddsTake).performClick()
                    // Rounds the win to cents and takes off the stake: a price of 1.93 adds 193.00
                    // − 100 = 93 to the balance.
                    balance += Math.round(100 * coefficient * 100) / 100.0 - 100
                    waitUntil("win") { result.isVisible && text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
                    return
                }
                balance -= 100
                waitUntil("loss") { text(R.id.cardOddsResult) == "You lost" && text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
            }
        }
    }
}
