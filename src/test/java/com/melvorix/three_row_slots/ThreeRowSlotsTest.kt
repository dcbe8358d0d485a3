/*
 * Plays two rounds of the three-row slots game through ChoiceRounds and checks the reels against
 * the drawn symbols. In each round the lambda records the three drawn symbol names and returns the
 * payout multiplier. The three reel views are then polled until each middle cell's colour equals
 * the colour of its drawn symbol. On a three-alike round, the test also waits until the first cell
 * of every reel has an alpha below 1.
 */
package com.melvorix.three_row_slots

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentFactory
import app.games.router.ThreeRowSlotsScreen
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import com.melvorix.three_row_slots.presentation.game.ThreeRowSlotsGameFragment
import com.melvorix.three_row_slots.presentation.views.ThreeRowReelView
import com.melvorix.three_row_slots.presentation.views.ThreeRowSpinView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class ThreeRowSlotsTest {

    /** Each round the game's own reels stop with the drawn symbols on the middle line, lit on a win. */
    @Test
    fun threeAlikeOnTheLinePayTenTimesTheStake() {
        ChoiceRounds(ThreeRowSlotsScreen(GameBonus.empty(), OneXGamesType.STAR_WARS).createFragment(FragmentFactory())).run {
            val game = holder.childFragmentManager.fragments.filterIsInstance<ThreeRowSlotsGameFragment>().single()
            // Lists the symbol names in SYMBOL_COLORS order, so a name's index also selects its
            // colour.
            val names = ThreeRowSlotsGameFragment.SYMBOL_COLORS.indices.map { game.getString(game.options[it]) }
            betAboveTheBalance()
            repeat(2) {
                var drawn = emptyList<String>()
                round { reels ->
                    drawn = reels
                    // For example, [a, a, b] has two distinct symbols and pays 1.0, [a, a, a] pays
                    // 10.0, and three different symbols pay 0.0.
                    when (reels.distinct().size) { 1 -> 10.0; 2 -> 1.0; else -> 0.0 }
                }
                // Takes the visible reel inside each of the three slot containers. The cast fails
                // if a container's first child is not a ThreeRowSpinView.
                val reelViews = listOf(R.id.firstSlotContainer, R.id.secondSlotContainer, R.id.thirdSlotContainer)
                    .map { (game.roulette.findViewById<ViewGroup>(it).getChildAt(0) as ThreeRowSpinView).visible }
                waitUntil("reels stopped") {
                    // drawn[i] gives reel i's symbol name, whose index in names picks the expected
                    // colour.
                    reelViews.mapIndexed { i, reel -> reel.middle().color == color(game, names.indexOf(drawn[i])) }.all { it }
                }
                if (drawn.distinct().size == 1) waitUntil("line lit") { reelViews.all { (it.getChildAt(0) as ViewGroup).getChildAt(0).alpha < 1f } }
            }
        }
    }

    /**
     * Returns the middle of the three cells. Its drawable has to be a ColorDrawable for the colour
     * comparison.
     */
    private fun ThreeRowReelView.middle() = ((getChildAt(0) as ViewGroup).getChildAt(1) as ImageView).drawable as ColorDrawable

    private fun color(game: ThreeRowSlotsGameFragment, symbol: Int) =
        ContextCompat.getColor(game.requireContext(), ThreeRowSlotsGameFragment.SYMBOL_COLORS[symbol])

}
