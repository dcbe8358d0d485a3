/*
 * Plays two rounds of the one-row slots game with the Reels of Gods type through ChoiceRounds. In
 * each round, the lambda records the three drawn symbol names and returns the expected
 * coefficient. The test then checks that the result plates show the symbols' colours and the
 * coefficient paid. Each colour is found by the symbol's index in the game's options, which must
 * line up with OneRowSlotsGameFragment.SYMBOL_COLORS.
 */
package org.melvorix.one_row_slots

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import app.games.router.OneRowSlotsScreen
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.one_row_slots.presentation.game.OneRowSlotsGameFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class OneRowSlotsTest {

    /** Each round the game's reels stop and the result plates show the drawn symbols and the coefficient paid. */
    @Test
    fun threeAlikeOnTheRowPayTenTimesTheStake() {
        ChoiceRounds(OneRowSlotsScreen(GameBonus.empty(), OneXGamesType.REELS_OF_GODS).createFragment(FragmentFactory())).run {
            val game = holder.childFragmentManager.fragments.filterIsInstance<OneRowSlotsGameFragment>().single()
            // Resolves each option's string to its text, so drawn names can be mapped back to an
            // index.
            val names = game.options.map { game.getString(it) }
            repeat(2) {
                var drawn = emptyList<String>()
                var coefficient = 0.0
                round { reels ->
                    drawn = reels
                    // The coefficient depends on how many distinct symbols are drawn. Example: [A,
                    // A, A] gives 10.0, [A, A, B] gives 1.0, and [A, B, C] gives 0.0.
                    coefficient = when (reels.distinct().size) { 1 -> 10.0; 2 -> 1.0; else -> 0.0 }
                    coefficient
                }
                val view = game.roulette
                waitUntil("result plates") { view.findViewById<android.view.View>(R.id.resultPltContainer).isVisible }
                listOf(R.id.firstResultPlt, R.id.secondResultPlt, R.id.thirdResultPlt).forEachIndexed { i, id ->
                    val color = ContextCompat.getColor(game.requireContext(), OneRowSlotsGameFragment.SYMBOL_COLORS[names.indexOf(drawn[i])])
                    assertEquals(color, (view.findViewById<ImageView>(id).drawable as ColorDrawable).color)
                }
                // Strips trailing zeros, so a coefficient of 10.0 must show as "x10" and 1.0 as
                // "x1".
                assertEquals("x${coefficient.toBigDecimal().stripTrailingZeros().toPlainString()}", view.findViewById<TextView>(R.id.resultCoeffText).text.toString())
            }
        }
    }
}
