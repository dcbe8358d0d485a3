/*
 * Plays Keno through ChoiceRounds. The test waits until the coefficient table has 10 rows and the
 * board has 80 cells. A bet with nothing picked must show the choose-numbers hint. The test then
 * picks 7, 21 and 64 and plays two rounds. Each round it reads the 20 drawn numbers from the two
 * coin lines and counts how many picks were drawn. It checks that the matching coefficient is
 * activated in the row it reads, and moves the expected balance by that coefficient.
 */
package org.melvorix.keno

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import app.games.router.KenoScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import org.junit.Assert.assertEquals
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
class KenoTest {

    @Test
    fun twentyNumbersRollInAndTheTableRowOfThePicksPaysForTheGuessedOnes() {
        ChoiceRounds(KenoScreen(GameBonus.empty()).createFragment(FragmentFactory())).run {
            val view = holder.requireView()
            fun group(id: Int) = view.findViewById<ViewGroup>(id)
            // Assumes every child of the group is a TextView.
            fun texts(id: Int) = group(id).children.map { (it as TextView).text.toString() }.toList()
            waitUntil("table") { group(R.id.kenoCoefficients).childCount == 10 && group(R.id.kenoCells).childCount == 80 }
            bet(100)
            assertTrue(view.findViewById<TextView>(R.id.tvChooseNumbers).isVisible)
            // The numbers are 1-based and the cells are 0-based, so number 7 is child 6.
            listOf(7, 21, 64).forEach { group(R.id.kenoCells).getChildAt(it - 1).performClick() }
            var balance = 1000.0
            repeat(2) {
                // Emptying the second line makes the wait below see only this round's draw.
                group(R.id.kenoCoinsSecondLine).removeAllViews()
                bet(100)
                // The draw counts as finished when the second line holds 10 numbers and the clear
                // button shows.
                waitUntil("board") { texts(R.id.kenoCoinsSecondLine).size == 10 && view.findViewById<android.view.View>(R.id.btnClear).isVisible }
                val drawn = (texts(R.id.kenoCoinsFirstLine) + texts(R.id.kenoCoinsSecondLine)).map(String::toInt)
                assertEquals(20, drawn.distinct().size)
                val guessed = listOf(7, 21, 64).count { it in drawn }
                // The third row is the one read for these three picks. Its child at index guessed
                // holds the coefficient for that many hits.
                val row = group(R.id.kenoCoefficients).getChildAt(2) as ViewGroup
                assertTrue(row.isVisible && row.getChildAt(guessed).isActivated)
                // Worked example: a cell reading "x2.5" gives 100 × (2.5 − 1) = +150, and "x0"
                // gives −100.
                balance += 100 * ((row.getChildAt(guessed) as TextView).text.removePrefix("x").toString().toDouble() - 1)
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
            }
        }
    }
}
