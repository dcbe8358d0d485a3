/*
 * Plays Kamikaze through ChoiceRounds for two rounds of a 100 stake. Each round opens the first
 * point, checks it has four cells and that taking the money is still disabled, then taps the first
 * cell. A shown bomb costs the stake. Otherwise the test checks the current win of 133, takes it,
 * and counts a net gain of 33. Every round ends by waiting for the bombs to be revealed and for
 * the balance view to match the amount the test has tracked.
 */
package org.melvorix.kamikaze

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.melvorix.onexcore.utils.MoneyFormatter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.kamikaze.presentation.holder.KamikazeHolderFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class KamikazeTest {

    @Test
    fun aSafeCellLetsThePlayerTakeAThirdMoreAndTheBombLosesTheStake() {
        ChoiceRounds(KamikazeHolderFragment.newInstance(GameBonus.empty())).run {
            betAboveTheBalance()
            var balance = 1000.0
            repeat(2) {
                val field = holder.requireView().findViewById<ViewGroup>(R.id.kamikazeGameField)
                bet(100)
                waitUntil("point 1") { field.isVisible && field.findViewsWithText("Point 1 of 10") }
                // The field's third child holds the current point's cells.
                val cells = field.getChildAt(2) as ViewGroup
                assertEquals(4, cells.childCount)
                // Taking the money stays disabled until a cell has been picked.
                assertFalse(holder.requireView().findViewById<View>(R.id.getMoney).isEnabled)
                tap(cells.getChildAt(0))
                // Once "Point 1 of 10" is no longer visible, the move has been resolved one way or
                // the other.
                waitUntil("step") { !field.findViewsWithText("Point 1 of 10") }
                balance = if (field.findViewsWithText("Bomb")) balance - 100 else {
                    // indexOf returning 0 means the text begins with the phrase, so figures that
                    // follow it still pass.
                    assertEquals(0, text(R.id.currentMoney).indexOf("Current win: 133"))
                    tap(holder.requireView().findViewById(R.id.getMoney))
                    waitUntil("win") { field.findViewsWithText("You win 133") }
                    // A win of 133 on a 100 stake adds 33 to the balance, because the stake was
                    // already taken when the bet was placed.
                    balance + 33
                }
                waitUntil("bombs") { field.findViewsWithText("Bombs: ") }
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
            }
        }
    }

    /**
     * This overload takes only a text, so the call inside resolves to ViewGroup's own
     * three-argument findViewsWithText. Android matches by content containing the text, ignoring
     * case. The helper returns true only if one of the matches is visible.
     */
    private fun ViewGroup.findViewsWithText(text: String) =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.any { it.isVisible }

    private fun tap(view: View) {
        // Taps pass one per 600 ms across the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        view.performClick()
    }
}
