/*
 * Plays two rounds of Crystal through ChoiceRounds and checks every row it shows against a payout
 * rule. A row pays according to the size of its largest group of alike crystals. Rows stop after
 * the first row that pays nothing, with at most five rows. The payouts of all rows are added up to
 * give the balance change for a stake of 100.
 */
package org.melvorix.crystal

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentFactory
import app.games.router.CrystalScreen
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
class CrystalTest {

    @Test
    fun rowsFallWhileTheLargestGroupOfAlikeCrystalsPaysAndTheirMultiplesAddUp() {
        ChoiceRounds(CrystalScreen().createFragment(FragmentFactory())).run {
            val view = holder.requireView()
            val finalSum = view.findViewById<TextView>(R.id.crystalFinalSum)
            var balance = 1000.0
            repeat(2) {
                finalSum.text = ""
                bet(100)
                waitUntil("final sum") { finalSum.text.isNotEmpty() }
                val rows = view.findViewById<ViewGroup>(R.id.crystalRows).children.map { (it as TextView).text.split(", ") }.toList()
                // The count of the most frequent crystal in a row indexes the table. A largest
                // group of 4 pays 2.0, and a largest group of 3 or less pays 0.5 or nothing.
                val pays = rows.map { listOf(0.0, 0.0, 0.0, 0.5, 2.0, 10.0)[it.groupingBy { c -> c }.eachCount().values.max()] }
                assertEquals(pays.map { "x$it" }, view.findViewById<ViewGroup>(R.id.crystalRounds).children.map { (it as TextView).text.toString() }.toList())
                // Rows run up to and including the first zero pay. For pays 0.5, 2.0, 0.0 that
                // gives 3 rows. If no row pays zero there are 5.
                assertEquals(rows.size, pays.indexOfFirst { it == 0.0 }.let { if (it < 0) 5 else it + 1 })
                // The stake of 100 is taken, and 100 times each multiple is paid. Pays of 0.5, 2.0
                // and 0.0 move the balance by +150.
                balance += 100 * (pays.sum() - 1)
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
            }
        }
    }
}
