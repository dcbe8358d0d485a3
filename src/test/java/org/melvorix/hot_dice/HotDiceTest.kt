/*
 * Plays HotDice through ChoiceRounds with a bet of 100, for up to 15 games, until one game reaches
 * the second ladder step and the money is taken. Buttons are addressed by child index in
 * actionsView. Index 0 starts the rolling and 1 rolls again. Index 2 takes the money, 4 shows
 * after a roll of seven, and 5 starts the next game. After each game the expected balance is
 * updated from the ladder coefficient and compared with the balance shown.
 */
package org.melvorix.hot_dice

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import app.games.router.HotDiceScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class HotDiceTest {

    /** Bets of 100 until the money is taken after two steps; a seven on the way loses the stake. */
    @Test
    fun aSevenLosesAnyOtherRollClimbsAndTheMoneyIsTakenAtTheStepsCoefficient() {
        ChoiceRounds(HotDiceScreen().createFragment(FragmentFactory())).run {
            val view = holder.requireView()
            val actions = view.findViewById<ViewGroup>(R.id.actionsView)
            val ladder = view.findViewById<ViewGroup>(R.id.gameCoeffs)
            // Advances the main looper by 700 ms before each tap, so delayed UI work posted before
            // the tap runs first.
            fun tap(button: Int) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)).also { actions.getChildAt(button).performClick() }
            // Reads the coefficient for a step from ladder child step - 1, dropping the leading
            // "x": "x1.5" gives 1.5.
            fun coefficient(step: Int) = (ladder.getChildAt(step - 1) as TextView).text.removePrefix("x").toString().toDouble()
            var balance = 1000.0
            var games = 0
            bet(100)
            while (games++ < 15) {
                waitUntil("roll") { actions.getChildAt(0).isVisible }
                tap(0)
                var step = 0
                while (true) {
                    waitUntil("dice") { actions.getChildAt(1).isVisible || actions.getChildAt(4).isVisible }
                    if (actions.getChildAt(4).isVisible) break
                    // A roll other than seven climbs one step, and the ladder cell at step - 1
                    // must then be selected.
                    step++
                    assertTrue(view.findViewById<TextView>(R.id.diceView).text.split(" ").sumOf { it.toInt() } != 7 && ladder.getChildAt(step - 1).isSelected)
                    if (step == 2) break else tap(1)
                }
                if (step == 2) tap(2) else assertEquals(7, view.findViewById<TextView>(R.id.diceView).text.split(" ").sumOf { it.toInt() })
                // Taking the money at step 2 adds 100 * coefficient(2) - 100, and a seven adds
                // -100: with a coefficient of 2.25 the change is +125.
                balance += 100 * (if (step == 2) coefficient(2) else 0.0) - 100
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
                // The test ends after the first cash-out; otherwise the seven is confirmed and
                // button 5 starts a new game.
                if (step == 2) return
                assertEquals(true, actions.getChildAt(5).isVisible)
                tap(5)
            }
        }
    }
}
