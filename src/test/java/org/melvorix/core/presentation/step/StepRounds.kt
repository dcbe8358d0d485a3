package org.melvorix.core.presentation.step

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.melvorix.onexcore.utils.MoneyFormatter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.robolectric.Shadows.shadowOf

/**
 * One round of 100 on a step game: the first row shows [columns] cells; the first cell either loses the
 * stake or is safe, and then taking the money pays the stake times [coefficient]. Returns the balance after.
 */
fun ChoiceRounds.stepRound(balance: Double, columns: Int, coefficient: Double): Double {
    val view = holder.requireView()
    val cells = view.findViewById<ViewGroup>(R.id.stepCells)
    bet(100)
    waitUntil("first row") { cells.childCount == columns && text(R.id.stepStatus).startsWith("Row 1 of") }
    tap(cells.getChildAt(0))
    waitUntil("step") { !text(R.id.stepStatus).startsWith("Row 1 of") }
    val after = if (text(R.id.stepStatus) == holder.getString(R.string.step_game_lost, 1)) balance - 100 else {
        assertEquals(0, text(R.id.stepStatus).indexOf("Row 2 of"))
        tap(view.findViewById(R.id.stepTakeMoney))
        balance + 100 * (coefficient - 1)
    }
    waitUntil("balance $after") { text(R.id.balance) == MoneyFormatter.format(after, "USD") }
    assertEquals(0, cells.childCount)
    return after
}

private fun tap(view: View) {
    // Taps pass one per 600 ms across the app.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    view.performClick()
}
