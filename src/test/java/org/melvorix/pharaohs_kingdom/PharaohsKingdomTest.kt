/*
 * Plays two rounds of 100 on the pharaohs card table and works out the payout from the three card
 * names. Three alike pay 10 times, a pair returns the stake, and three different cards lose it.
 * The lit cards must be exactly the repeated names, in table order.
 */
package org.melvorix.pharaohs_kingdom

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentFactory
import app.games.router.PharaohsKingdomScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.pharaohs_kingdom.presentation.views.PharaohsCardsView
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class PharaohsKingdomTest {

    @Test
    fun threeAlikeCardsPayTenTimesAndTwoReturnTheStakeLitAsTheWin() {
        ChoiceRounds(PharaohsKingdomScreen().createFragment(FragmentFactory())).run {
            val table = holder.requireView().findViewById<PharaohsCardsView>(R.id.cardsView)
            // Flattens each row group of the table into its TextView cards, read afresh on each
            // call.
            val cards = { table.children.flatMap { (it as ViewGroup).children }.map { it as TextView }.toList() }
            var balance = 1000.0
            repeat(2) {
                table.reset()
                bet(100)
                waitUntil("cards") { cards().size == 3 }
                val names = cards().map { it.text.toString() }
                val coefficient = when (names.distinct().size) { 1 -> 10.0; 2 -> 1.0; else -> 0.0 }
                val lit = cards().filter { it.isSelected }.map { it.text.toString() }
                assertEquals(if (coefficient > 0) names.filter { n -> names.count { it == n } > 1 } else emptyList<String>(), lit)
                // The net change is 100 times (coefficient - 1): three alike give +900, a pair 0,
                // and no match -100. For example, cards A, A, B light [A, A] and leave the balance
                // as it was.
                balance += 100 * (coefficient - 1)
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
            }
        }
    }
}
