/*
 * Drives the Lucky Wheel bonus screen in a ThemedActivity against StandInServer. The test makes
 * two paid spins of 100, each armed by a bet and closed with continue. It then takes the daily
 * free spin and checks the timer for the next one. settle reads the sector name from the result
 * and moves the shared balance by the stake times that sector's multiple in PAYS, less what the
 * spin cost. It waits until the balance view agrees.
 */
package org.melvorix.lucky_wheel

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import app.games.router.LuckyWheelBonusScreen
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
class LuckyWheelTest {

    /**
     * The server starts on first access, before the screen is created.
     */
    private val holder by lazy {
        StandInServer.start()
        ThemedActivity.show(LuckyWheelBonusScreen(GameBonus.empty()).createFragment(FragmentFactory()))
    }

    /**
     * The expected balance, carried across every settle call in one test.
     */
    private var balance = 1000.0

    private fun <T : View> view(id: Int): T = holder.requireView().findViewById(id)

    /** Taps pass one per 600 ms across the app. */
    private fun tap(target: View) {
        // Idles past the 600 ms gap so the click is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        target.performClick()
    }

    /** Waits for the spin's result and moves the balance by [stake] times the sector's multiple, less [paid]. */
    private fun settle(stake: Double, paid: Double) {
        waitUntil("result") { view<TextView>(R.id.result).isVisible }
        // Reads the sector name after ": " on the result's first line.
        val sector = view<TextView>(R.id.result).text.lines().first().substringAfter(": ")
        // Worked example: a ×2 sector on a paid spin of 100 gives 100 × 2 − 100 = +100; "Empty"
        // gives −100.
        balance += stake * PAYS.getValue(sector) - paid
        waitUntil("balance $balance") { view<TextView>(R.id.balance).text == MoneyFormatter.format(balance, "USD") }
    }

    @Test
    fun aSpinPaysItsSectorsMultipleAndTheDailyFreeSpinTakesNoStake() {
        // The balance is expected to start at 1000.00 USD.
        waitUntil("balance") { view<TextView>(R.id.balance).text == "1000.00 USD" }
        repeat(2) {
            view<EditText>(R.id.betSumInput).setText("100")
            tap(view(R.id.betButton))
            waitUntil("spin armed") { view<Button>(R.id.spinButton).isEnabled }
            tap(view(R.id.spinButton))
            settle(100.0, 100.0)
            tap(view(R.id.resultContinueButton))
            // Waiting until the result is hidden and the spin button is disabled again keeps the
            // next bet from overlapping this round.
            waitUntil("result closed") { !view<View>(R.id.result).isVisible && !view<Button>(R.id.spinButton).isEnabled }
        }
        // Finds the prize button whose text starts with "Daily free spin"; first throws if there
        // is none.
        val daily = view<ViewGroup>(R.id.prizes).children.first { (it as Button).text.startsWith("Daily free spin") }
        tap(daily)
        // The free spin is settled at a stake of 10 and costs nothing, so a ×3 sector adds 30.
        settle(10.0, 0.0)
        waitUntil("timer") { view<TextView>(R.id.timer).text.startsWith("Next daily free spin in ") }
    }

    private companion object {
        /**
         * getValue throws on a sector name missing from this map, which fails the test.
         */
        val PAYS = mapOf("Empty" to 0.0, "×1" to 1.0, "×2" to 2.0, "Free spin" to 0.0, "×3" to 3.0, "×1.5" to 1.5)
    }
}
