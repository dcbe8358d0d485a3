/*
 * Plays two rounds of the party game through ChoiceRounds. Each round opens the first cell of row
 * 1, then reads the status text to see whether the stake was lost or the cell can be cashed out
 * for 133. The expected balance is carried from one round to the next and compared with the
 * balance shown. The board must still hold the four cells of the last row played.
 */
package org.melvorix.party

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.melvorix.onexcore.utils.MoneyFormatter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.party.presentation.holder.PartyHolderFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class PartyTest {

    @Test
    fun aCellWithoutTheSpoilerLetsThePlayerTakeAThirdMoreAndTheSpoilerLosesTheStake() {
        ChoiceRounds(PartyHolderFragment.newInstance(GameBonus.empty())).run {
            betAboveTheBalance()
            // Starts at 1000.0 and changes with each outcome. For example, a take and then a loss
            // give 1000 + 33 = 1033 and then 1033 - 100 = 933.
            var balance = 1000.0
            repeat(2) {
                val cells = holder.requireView().findViewById<ViewGroup>(R.id.partyCells)
                bet(100)
                waitUntil("row 1") { cells.childCount == 4 && text(R.id.partyStatus).startsWith("Row 1 of 8") }
                tap { cells.getChildAt(0).performClick() }
                waitUntil("step") { !text(R.id.partyStatus).startsWith("Row 1 of") }
                // The loss status means the 100 stake is gone. Any other status must open with row
                // 2 offering 133, and taking it nets 133 - 100 = 33.
                balance = if (text(R.id.partyStatus) == "You lose on row 1") balance - 100 else {
                    assertEquals(0, text(R.id.partyStatus).indexOf("Row 2 of 8. Take now: 133"))
                    tap { holder.requireView().findViewById<View>(R.id.partyTakeMoney).performClick() }
                    balance + 33
                }
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
                // The last row played stays on the board, opened.
                assertEquals(4, cells.childCount)
            }
        }
    }

    /**
     * Moves the main looper's clock 700 ms ahead before each click, which is more than the spacing
     * between taps.
     */
    private fun tap(click: () -> Unit) {
        // Taps pass one per 600 ms across the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        click()
    }
}
