/*
 * Plays one sea-battle game from its bonus screen through ChoiceRounds. Before the bet, the test
 * checks that the player's field is coloured into 20 fleet squares and 80 empty ones. After the
 * bet it fires at the bot's squares in order until a result shows. It then checks the sunk side's
 * squares, the empty ship counters and the settled balance.
 */
package org.melvorix.seabattle

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import app.games.router.SeaBattleBonusScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.seabattle.presentation.CrossTypeEnum
import org.melvorix.seabattle.presentation.views.SeaBattleFieldView
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class SeaBattleTest {

    /** A fleet of 20 squares goes with the bet; squares are fired at in turn until one fleet is sunk, which decides the pay. */
    @Test
    fun theBattleEndsWhenAFleetIsSunkAndAWinPaysTwice() {
        ChoiceRounds(SeaBattleBonusScreen().createFragment(FragmentFactory())).run {
            val view = holder.requireView()
            val bot = view.findViewById<SeaBattleFieldView>(R.id.botField)
            val player = view.findViewById<SeaBattleFieldView>(R.id.playerField)
            // Square index i is column i % 10 and row i / 10. Its colour is the background of the
            // square's parent view.
            val colours = (0..99).map { ((player.cross(it % 10, it / 10).parent as View).background as ColorDrawable).color }
            // Exactly two colours must appear, on 20 and on 80 squares.
            assertEquals(listOf(20, 80), colours.groupingBy { it }.eachCount().values.sorted())
            bet(100)
            waitUntil("battle") { view.findViewById<View>(R.id.surrenderButton).isVisible }
            // At most 100 shots, one per bot square from 0 up. The loop stops once a result is
            // visible.
            for (square in 0 until 100) {
                if (view.findViewById<View>(R.id.resultTv).isVisible) break
                waitUntil("your turn") { view.findViewById<View>(R.id.playerActiveTv).isVisible || view.findViewById<View>(R.id.resultTv).isVisible }
                // Checked again after the wait, because the battle can end during the bot's turn.
                if (view.findViewById<View>(R.id.resultTv).isVisible) break
                (bot.cross(square % 10, square / 10).parent as View).performClick()
                // The shot counts once the targeted square has a status.
                waitUntil("shot") { bot.cross(square % 10, square / 10).hasStatus }
            }
            // Any result text other than the lose string counts as a win.
            val won = text(R.id.resultTv) != holder.getString(R.string.sea_battle_lose)
            val sunk = if (won) bot else player
            // The losing side's field must have exactly 20 squares marked KILL.
            assertEquals(20, (0..99).count { sunk.cross(it % 10, it / 10).let { c -> c.hasStatus && c.type == CrossTypeEnum.KILL } })
            // All four ship counters of the sunk side must read x0.
            assertEquals("x0 x0 x0 x0", listOf(R.id.firstShipsCountTv, R.id.secondShipsCountTv, R.id.thirdShipsCountTv, R.id.fourthShipsCountTv)
                .joinToString(" ") { view.findViewById<View>(if (won) R.id.botShipsCount else R.id.playerShipsCount).findViewById<TextView>(it).text })
            // A win gives 1000 − 100 + 2 × 100 = 1100. A loss gives 900.
            waitUntil("balance") { text(R.id.balance) == MoneyFormatter.format(if (won) 1100.0 else 900.0, "USD") }
        }
    }
}
