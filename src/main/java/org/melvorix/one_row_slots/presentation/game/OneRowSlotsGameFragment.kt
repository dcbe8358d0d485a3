/*
 * Draws a one-row slot machine on top of the shared choice game. The reel view is built when the
 * view is initialized, set up from the holder's game type and five symbol colors, and placed
 * behind the base layout. Each result stores which reels to dim and starts a spin showing the
 * drawn symbols and the coefficient. The dimming is applied when the spin animation ends.
 */
package org.melvorix.one_row_slots.presentation.game

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameViewModel
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.one_row_slots.presentation.views.OneRowSlotsRouletteView

/** A one-row slot machine: each bet spins three reels; the plates show the combination and its coefficient. */
class OneRowSlotsGameFragment : ChoiceGameFragment() {

    /**
     * Names this game to the shared choice game.
     */
    override val game = "OneRowSlots"

    override val pick = false

    /**
     * These are the five symbols, in the same order as SYMBOL_COLORS.
     */
    override val options = listOf(
        R.string.one_row_slots_diamond,
        R.string.one_row_slots_ruby,
        R.string.one_row_slots_emerald,
        R.string.one_row_slots_gold,
        R.string.one_row_slots_crown
    )

    lateinit var roulette: OneRowSlotsRouletteView

    /** The reels out of the combination (a symbol no other reel shows), dimmed once the reels stop. */
    private var dimmed = emptyList<Boolean>()

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The type is read from the parent's arguments; if it is missing or not a OneXGamesType,
        // DIAMOND_SLOTS is used. requireParentFragment and requireArguments throw if there is no
        // parent or the parent has no arguments.
        val gameType = requireParentFragment().requireArguments()
            .getSerializable(OnexGamesHolderFragment.GAME_TYPE) as? OneXGamesType ?: OneXGamesType.DIAMOND_SLOTS
        roulette = OneRowSlotsRouletteView(requireContext())
        // The listener reads dimmed only when an animation ends, so it uses the flags from the
        // latest onResult.
        roulette.setSpinAnimationEndListener { roulette.setAlpha(dimmed) }
        // Each color resource becomes a solid ColorDrawable, kept in the same order as the
        // symbols.
        roulette.initSlots(gameType, SYMBOL_COLORS.map<Int, Drawable> { ColorDrawable(ContextCompat.getColor(requireContext(), it)) }.toTypedArray())
        (requireView() as ViewGroup).addView(roulette, 0)
    }

    /**
     * The flags are computed before the spin starts, so they are ready when the end listener
     * fires.
     */
    override fun onResult(result: ChoiceGameViewModel.Result) {
        // A reel is dimmed when its symbol appears only once in the draw. For example, drawn [2,
        // 2, 4] gives counts 2, 2 and 1, so the flags are [false, false, true]. Three equal
        // symbols dim nothing, and three different symbols dim every reel.
        dimmed = result.drawn.map { symbol -> result.drawn.count { it == symbol } == 1 }
        // The coefficient is win divided by stake: 30.0 / 10.0 = 3.0, which shows as "3" once
        // trailing zeros are stripped, and 25.0 / 10.0 shows "2.5". A stake of zero or less gives
        // 0.0 instead of an infinite or NaN quotient.
        val coefficient = if (result.betSum > 0) result.winSum / result.betSum else 0.0
        // The previous result's plates are hidden before the new spin starts.
        roulette.hideResult()
        roulette.startSpin(result.drawn, getString(R.string.one_row_slots_coefficient, coefficient.toBigDecimal().stripTrailingZeros().toPlainString()), true)
    }

    companion object {
        /**
         * These colors follow the order of options, one per symbol.
         */
        val SYMBOL_COLORS = listOf(
            R.color.one_row_slots_diamond, R.color.one_row_slots_ruby, R.color.one_row_slots_emerald,
            R.color.one_row_slots_gold, R.color.one_row_slots_crown
        )
    }
}
