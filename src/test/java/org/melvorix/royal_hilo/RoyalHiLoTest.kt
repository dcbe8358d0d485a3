/*
 * Plays two Royal HiLo rounds through ChoiceRounds after pick(1). After each round the test checks
 * that the nested RoyalHiLoGameFragment's reel stopped on the face the server drew and shows that
 * face's colour.
 */
package org.melvorix.royal_hilo

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.royal_hilo.presentation.game.RoyalHiLoGameFragment
import org.melvorix.royal_hilo.presentation.holder.RoyalHiLoHolderFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class RoyalHiLoTest {

    /** Each round the game's reel spins and stops on what the server drew; a right call pays twice the stake. */
    @Test
    fun aRightCallOnTheReelsCardPaysTwiceTheStake() {
        ChoiceRounds(RoyalHiLoHolderFragment.newInstance(GameBonus.empty())).run {
            // The game fragment sits directly in the holder's child manager. single() fails if
            // there is none or more than one.
            val game = holder.childFragmentManager.fragments.filterIsInstance<RoyalHiLoGameFragment>().single()
            pick(1)
            repeat(2) {
                var drawn = ""
                // drawn is captured from inside the payout lambda so the reel checks below can use
                // it. "Lower" pays 2.0 and any other option pays 0.0.
                round { drawn = it.single(); if (drawn == "Lower") 2.0 else 0.0 }
                // The position of the drawn label among the game's option strings, or -1 if it is
                // not there.
                val face = game.options.map { game.getString(it) }.indexOf(drawn)
                waitUntil("the reel stopped") { game.stoppedOn == face }
                val color = ContextCompat.getColor(game.requireContext(), RoyalHiLoGameFragment.FACE_COLORS[face])
                // The visible reel image must be a ColorDrawable, or the cast throws. Its colour
                // is compared with FACE_COLORS[face] resolved through the fragment's context.
                assertEquals(color, (game.spinView.visible.image.drawable as ColorDrawable).color)
            }
        }
    }
}
