/*
 * Plays two rounds of Lucky Slot through ChoiceRounds. The round lambda gets the 25 shown cell
 * names and maps them to symbol indexes in rows of 5. For each row it finds the run of equal
 * symbols from the left and returns the summed pay. The test then checks every reel cell's image
 * and alpha against those runs.
 */
package org.melvorix.lucky_slot

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.lucky_slot.presentation.game.LuckySlotGameFragment
import org.melvorix.lucky_slot.presentation.holder.LuckySlotsFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uimodels.LuckySlotCellUiType

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class LuckySlotTest {

    /** Each round the grid shows the drawn cells; the rows' runs from the left are lit as win lines and pay, the rest dim. */
    @Test
    fun eachRowsRunOfThreeOrMoreAlikeCellsFromTheLeftIsAWinLine() {
        ChoiceRounds(LuckySlotsFragment.newInstance(GameBonus.empty())).run {
            // The holder must contain exactly one game fragment.
            val game = holder.childFragmentManager.fragments.filterIsInstance<LuckySlotGameFragment>().single()
            // The order of the names matches game.options, and the index lookup below depends on
            // LuckySlotCellUiType.values() following that same order.
            val names = game.options.map { game.getString(it) }
            repeat(2) {
                var grid = emptyList<List<Int>>()
                var lines = emptyList<Int>()
                round { cells ->
                    assertEquals(25, cells.size)
                    grid = cells.map { names.indexOf(it) }.chunked(5)
                    // A row of [2, 2, 2, 1, 2] has a left run of 3 and counts as a line; a run of
                    // 1 or 2 counts as 0.
                    lines = grid.map { row -> row.takeWhile { it == row[0] }.size.let { if (it >= 3) it else 0 } }
                    // The row lengths 5, 4 and 3 pay 10, 2 and 0.5; for example, runs of 3 and 4
                    // in two rows return 2.5.
                    lines.sumOf { when (it) { 5 -> 10.0; 4 -> 2.0; 3 -> 0.5; else -> 0.0 } }
                }
                // The reels' first child holds the rows, and each row holds its cells as
                // ImageViews.
                val rows = game.reels.getChildAt(0) as ViewGroup
                grid.forEachIndexed { r, row ->
                    row.forEachIndexed { c, symbol ->
                        val cell = (rows.getChildAt(r) as ViewGroup).getChildAt(c) as ImageView
                        val type = LuckySlotCellUiType.values()[symbol]
                        // A cell is on a line when its column falls inside its row's run from the
                        // left.
                        val onLine = c < lines[r]
                        val image = if (onLine) type.selectedImageRes else type.defaultImageRes
                        // Comparing ColorDrawable colours works only because the images resolve to
                        // colour drawables in this test setup.
                        assertEquals((ContextCompat.getDrawable(game.requireContext(), image) as ColorDrawable).color, (cell.drawable as ColorDrawable).color)
                        // With no line anywhere every cell keeps full alpha; otherwise only cells
                        // on a line stay at 1 and the rest dim to 0.3.
                        assertEquals(if (onLine || lines.all { it == 0 }) 1f else 0.3f, cell.alpha)
                    }
                }
            }
        }
    }
}
