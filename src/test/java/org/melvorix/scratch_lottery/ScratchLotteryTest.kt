/*
 * Plays two scratch-lottery tickets with a stake of 100 each. The test checks that all five fields
 * start covered and the message is hidden, that the fields reveal one at a time and that the
 * message then shows. It also tracks the balance the server should settle to from the largest
 * group of equal prizes.
 */
package org.melvorix.scratch_lottery

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.RecyclerView
import app.games.router.ScratchLotteryBonusScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class ScratchLotteryTest {

    @Test
    fun theFieldsScratchedOneByOneAndTheLargestGroupOfAlikePrizesPays() {
        ChoiceRounds(ScratchLotteryBonusScreen(GameBonus.empty()).createFragment(FragmentFactory())).run {
            val view = holder.requireView()
            val recycler = view.findViewById<RecyclerView>(R.id.recycler)
            val cover = holder.getString(R.string.scratch_lottery_cover)
            // Reads the text of the attached field views in order. The count is that of the
            // attached rows, not the adapter's item count.
            fun fields() = (0 until recycler.childCount).map { (recycler.getChildAt(it) as TextView).text.toString() }
            // Carried over from the first ticket to the second.
            var balance = 1000.0
            repeat(2) {
                bet(100)
                // A new ticket has exactly five fields, all showing the cover text.
                waitUntil("ticket") { fields().size == 5 && fields().all { it == cover } }
                assertFalse(view.findViewById<TextView>(R.id.tvMessage).isVisible)
                repeat(5) { field ->
                    recycler.getChildAt(field).performClick()
                    // Each field must reveal after its own click, before the next field is
                    // clicked.
                    waitUntil("field $field") { fields()[field] != cover }
                }
                assertTrue(view.findViewById<TextView>(R.id.tvMessage).isVisible)
                // The size of the largest group of equal texts sets the multiplier. For example,
                // A, A, A, B, C gives 3, which pays 1.0.
                val pays = when (fields().groupingBy { it }.eachCount().values.max()) { 5 -> 50.0; 4 -> 5.0; 3 -> 1.0; else -> 0.0 }
                // A ticket's net is 100 × (multiplier − 1). For example, four alike gives +400,
                // three alike gives 0, and fewer gives −100.
                balance += 100 * (pays - 1)
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
            }
        }
    }
}
