/*
 * Drives the Jungle Secrets screen through ChoiceRounds. A bet placed before any pick has to show
 * the choose prompt instead of dealing. The test then picks the first animal and the first colour
 * and plays two rounds. After each round it works out the expected balance from the cards the
 * screen shows and waits until the balance view shows that amount.
 */
package org.melvorix.junglesecrets

import android.view.ViewGroup
import androidx.fragment.app.FragmentFactory
import app.games.router.JungleSecretsScreen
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
class JungleSecretsTest {

    /** A bet without a choice asks for one; with Monkey red, each card pays by what of the choice it shows. */
    @Test
    fun eachCardPaysByTheAnimalAndColourItShows() {
        ChoiceRounds(JungleSecretsScreen().createFragment(FragmentFactory())).run {
            val view = holder.requireView()
            bet(100)
            // The balance below still starts at 1000, so this first bet, placed with no pick, is
            // expected to leave the balance unchanged.
            waitUntil("prompt") { text(R.id.win) == holder.getString(R.string.jungle_secrets_choose) }
            view.findViewById<ViewGroup>(R.id.animals).getChildAt(0).performClick()
            view.findViewById<ViewGroup>(R.id.colors).getChildAt(0).performClick()
            var balance = 1000.0
            repeat(2) {
                // Clearing the text lets the wait below tell this round's cards from those of the
                // round before.
                view.findViewById<android.widget.TextView>(R.id.cards).text = ""
                bet(100)
                waitUntil("cards") { text(R.id.cards).isNotEmpty() }
                // The text is split into cards on ", " and each card into words on a space; the
                // destructuring below reads only the first two words as animal and colour.
                val cards = text(R.id.cards).split(", ").map { it.split(" ") }
                val pay = cards.sumOf { (a, c) -> (if (a == "Monkey" && c == "red") 3.0 else if (a == "Monkey") 0.5 else if (c == "red") 0.25 else 0.0) }
                // Worked example: "Monkey red, Monkey blue" pays 3.0 + 0.5 = 3.5; both cards show
                // one animal, so that doubles to 7, and the balance moves by 100 × 7 − 100 = +600.
                balance += 100 * pay * (if (cards.map { it[0] }.distinct().size == 1) 2 else 1) - 100
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
            }
        }
    }
}
