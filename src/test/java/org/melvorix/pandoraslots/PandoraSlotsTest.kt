/*
 * Plays Pandora Slots on two lines for two spins, tracking the expected balance itself. Each spin
 * stakes 100 per line. The test scores three alike on rows 1 and 0 using the PAYS table, and opens
 * a bonus box when three or more boxes show anywhere on the 3×3 grid. It then waits for the
 * balance text to match its own running total.
 */
package org.melvorix.pandoraslots

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import app.games.router.PandoraSlotsScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class PandoraSlotsTest {

    /**
     * The first access starts the server and then shows the fragment, so the first view() call,
     * inside the balance wait, launches the game.
     */
    private val holder by lazy {
        StandInServer.start()
        ThemedActivity.show(PandoraSlotsScreen(GameBonus.empty()).createFragment(FragmentFactory()))
    }

    private fun <T : View> view(id: Int): T = holder.requireView().findViewById(id)

    private fun tap(target: View) {
        // Advances the main looper by 700 ms before each click, giving earlier work time to finish
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        target.performClick()
    }

    /**
     * The reels container holds rows, and each row holds one TextView per reel. For example,
     * symbol(0, 2) is the top row's third reel.
     */
    private fun symbol(row: Int, reel: Int) = ((view<ViewGroup>(R.id.reels).getChildAt(row) as ViewGroup).getChildAt(reel) as TextView).text.toString()

    @Test
    fun threeAlikeOnAPlayedLinePayTheirCoinsAndThreeBoxesOpenTheBonusGame() {
        var balance = 1000.0
        waitUntil("balance") { view<TextView>(R.id.balance).text == "1000.00 USD" }
        waitUntil("coins") { view<TextView>(R.id.coins).text == "Coins per line: 1" }
        tap(view(R.id.linesUp))
        waitUntil("two lines") { view<TextView>(R.id.lines).text == "Lines: 2" }
        repeat(2) {
            view<EditText>(R.id.betSumInput).setText("100")
            tap(view(R.id.betButton))
            // Two lines at 100 each make a spin cost 200.
            waitUntil("stake") { view<TextView>(R.id.stake).text.startsWith("Spin costs 200") }
            tap(view(R.id.spinButton))
            waitUntil("winning lines") { view<TextView>(R.id.combinations).isVisible }
            // Lines 1 and 2: the middle and the top row; three alike (not boxes) pay the line's coin times the symbol's pay.
            val lineWin = listOf(1, 0).sumOf { row ->
                val symbols = (0 until 3).map { symbol(row, it) }.distinct()
                // Example: three "Coin" symbols on a row pay 100 × 10.0 = 1000. Three "Box"
                // symbols pay 0, and getValue throws on any symbol not in PAYS.
                if (symbols.size == 1) 100 * PAYS.getValue(symbols[0]) else 0.0
            }
            // Cell index i maps to row i / 3 and reel i % 3. For example, 7 is row 2, reel 1.
            val boxes = (0 until 9).count { symbol(it / 3, it % 3) == "Box" }
            if (boxes >= 3) {
                waitUntil("bonus game") { view<View>(R.id.bonusBoxes).isVisible }
                tap((view<ViewGroup>(R.id.bonusBoxes)).getChildAt(0))
                waitUntil("box opened") { view<TextView>(R.id.bonusResult).text.startsWith("Bonus game: +") }
            }
            waitUntil("result") { view<View>(R.id.result).isVisible }
            // Reads the number between "+" and the next space. For example, "Bonus game: +4 ..."
            // gives 4, and the bonus pays 100 coins per unit of that number.
            val bonusCoins = if (boxes >= 3) view<TextView>(R.id.bonusResult).text.toString().substringAfter("+").substringBefore(" ").toInt() else 0
            // Example: a line win of 1000 with no bonus gives 1000 + 0 - 200, a gain of 800.
            balance += lineWin + 100 * bonusCoins - 200
            waitUntil("balance $balance") { view<TextView>(R.id.balance).text == MoneyFormatter.format(balance, "USD") }
        }
    }

    private companion object {
        /**
         * Maps symbol text to a multiplier on the line's coin. Box pays nothing here, because
         * boxes pay only through the bonus game.
         */
        val PAYS = mapOf("Box" to 0.0, "Key" to 5.0, "Coin" to 10.0, "Jewel" to 20.0, "Mirror" to 50.0)
    }
}
