package org.melvorix.satta_matka

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.games.router.SattaMatkaBonusScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.games_list.waitUntil
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.satta_matka.domain.models.states.SattaMatkaGameCardState
import org.melvorix.satta_matka.presentation.views.NewSattaMatkaCard
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class SattaMatkaTest {

    /**
     * Lazy, so the first access in a test starts the server and shows the fragment, and later
     * accesses reuse that same fragment.
     */
    private val holder: Fragment by lazy {
        StandInServer.start()
        ThemedActivity.show(SattaMatkaBonusScreen().createFragment(FragmentFactory()))
    }

    private fun <T : View> view(id: Int): T = holder.requireView().findViewById(id)

    /**
     * Walks down child indices. For example, group(id, 1, 4) is
     * view(id).getChildAt(1).getChildAt(4). Every step before the last must be a ViewGroup, or the
     * cast throws.
     */
    private fun group(id: Int, vararg path: Int): View = path.fold(view<View>(id)) { parent, index -> (parent as ViewGroup).getChildAt(index) }

    /** Result card [position] (row 0) or its coefficient (row 1). */
    private fun result(row: Int, position: Int) = group(R.id.newResultCards, row, position) as TextView

    /**
     * Board positions are the direct children of userCardsBoard, in order.
     */
    private fun card(position: Int) = group(R.id.userCardsBoard, position) as NewSattaMatkaCard

    private fun bet(sum: Int) {
        // Every bet starts from the 1000.00 USD opening balance.
        waitUntil("balance") { view<TextView>(R.id.balance).text == "1000.00 USD" }
        view<EditText>(R.id.betSumInput).setText("$sum")
        // Lets 700 ms of main-looper time pass between entering the sum and pressing bet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        view<View>(R.id.betButton).performClick()
        waitUntil("board") { view<View>(R.id.newResultCards).isVisible && view<View>(R.id.userCardsBoard).isVisible }
    }

    /**
     * Digit i goes onto card i. A list shorter than the board leaves the later cards empty.
     */
    private fun fill(digits: List<Int>) = digits.forEachIndexed { position, digit ->
        card(position).performClick()
        waitUntil("keypad") { view<View>(R.id.sattaMatkaKeyboard).isVisible }
        // The keypad is laid out in rows of five keys. For example, digit 7 is row 7 / 5 = 1,
        // column 7 % 5 = 2.
        group(R.id.sattaMatkaKeyboard, digit / 5, digit % 5).performClick()
        // The keypad must close after the digit lands, or the next card click could race it.
        waitUntil("digit") { card(position).getNumber() == digit && !view<View>(R.id.sattaMatkaKeyboard).isVisible }
    }

    @Test
    fun eachMarkedPositionWhoseCardMatchesTheDrawPaysItsShareOfTheStake() {
        bet(100)
        val marked = listOf(1, 4)
        marked.forEach { result(0, it).performClick() }
        // Gives the digits 0, 3, 6, 9, 2, 5, 8, 1 for positions 0 to 7.
        val digits = List(8) { (it * 3) % 10 }
        fill(digits)
        view<View>(R.id.btnPlay).performClick()
        // Result card 0 leaves "?" once the draw is shown.
        waitUntil("draw") { result(0, 0).text != "?" }
        val drawn = List(8) { result(0, it).text.toString().toInt() }
        val won = marked.filter { digits[it] == drawn[it] }
        // Each matching marked position pays 50, which is half the 100 stake because two positions
        // are marked, times its coefficient from row 1 with the "x" removed. For example, x2.5
        // pays 125.
        val winSum = won.sumOf { 50 * result(1, it).text.removePrefix("x").toString().toDouble() }
        // 900 is the opening 1000 minus the 100 stake.
        waitUntil("balance") { view<TextView>(R.id.balance).text == MoneyFormatter.format(900 + winSum, "USD") }
        marked.forEach {
            assertEquals(if (it in won) SattaMatkaGameCardState.WIN else SattaMatkaGameCardState.LOSE, card(it).getCurrentCardState())
        }
    }

    @Test
    fun aPlayWithACardLeftEmptyTakesNoStakeAndKeepsTheMarks() {
        bet(100)
        result(0, 2).performClick()
        // Seven digits fill positions 0 to 6 and leave card 7 empty.
        fill(List(7) { it })
        view<View>(R.id.btnPlay).performClick()
        // The fragment hands the digits over only for a full board: the marks come back, the digits are to give again.
        waitUntil("board back") { view<View>(R.id.btnPlay).isEnabled && card(2).getCurrentCardState() == SattaMatkaGameCardState.ACTIVE }
        // Card 6 held the digit 6 before the play, so -1 shows the digits were cleared.
        assertEquals(-1, card(6).getNumber())
        assertEquals("?", result(0, 2).text)
        // No stake was taken, and the marked result card is still undrawn.
        assertEquals("1000.00 USD", view<TextView>(R.id.balance).text)
        // With all eight cards filled, the same marks lead to a draw.
        fill(List(8) { it })
        view<View>(R.id.btnPlay).performClick()
        waitUntil("draw") { result(0, 2).text != "?" }
    }
}
