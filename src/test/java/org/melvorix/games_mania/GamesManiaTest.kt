/*
 * Plays three bets of 100 on the GamesMania screen through ChoiceRounds and checks where the chip
 * moves and how the balance changes after each one. The 24 board cells are read as text, and the
 * chip's cell is the one that starts with "● ". The landing position, the paying cell and the
 * puzzle state are all worked out from the cells captured before the bet, so the checks never
 * depend on the board as redrawn after it.
 */
package org.melvorix.games_mania

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import app.games.router.GamesManiaScreen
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
class GamesManiaTest {

    /** Each bet rolls two dice; the chip walks their sum round the board, the cell it stops on pays (the last puzzle piece its bonus). */
    @Test
    fun theChipWalksTheDiceAndTheCellItStopsOnPays() {
        ChoiceRounds(GamesManiaScreen().createFragment(FragmentFactory())).run {
            val view = holder.requireView()
            val board = view.findViewById<ViewGroup>(R.id.board)
            fun cells() = (0 until board.childCount).map { (board.getChildAt(it) as TextView).text.toString() }
            fun chip() = cells().indexOfFirst { it.startsWith("● ") }
            // Waits for all 24 cells to be shown before the first chip position is read.
            waitUntil("board") { board.isVisible && board.childCount == 24 }
            var balance = 1000.0
            repeat(3) {
                val before = cells()
                val chip = chip()
                bet(100)
                // Waits until the chip has left its old cell, the result is shown and the progress
                // view is hidden, so the dice and the board are read only after the round settles.
                waitUntil("roll") { chip() != chip && view.findViewById<View>(R.id.result).isVisible && !view.findViewById<View>(R.id.progress).isVisible }
                // The chip moves by the dice total modulo 24: from cell 20 with "5 + 6" it lands
                // on (20 + 11) % 24 = 7.
                assertEquals((chip + text(R.id.dice).split(" + ").sumOf { it.toInt() }) % 24, chip())
                val cell = before[chip()].removePrefix("● ")
                // The puzzle counts as completed only when the chip stops on Puzzle while three
                // cells already carried ✓ before this bet.
                val completed = cell == "Puzzle" && before.count { it.endsWith("✓") } == 3
                assertEquals(completed, view.findViewById<View>(R.id.puzzleDialog).isVisible)
                // Net change is the stake times the cell's multiplier, plus 10 stakes for a
                // completed puzzle, minus the stake: landing on "x2" gives 100 * 2 - 100 = +100,
                // and a cell without "x" and no puzzle gives -100.
                balance += 100 * ((if (cell.startsWith("x")) cell.removePrefix("x").toDouble() else 0.0) + if (completed) 10 else 0) - 100
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
            }
        }
    }
}
