/*
 * Plays the three-row slots on top of the shared choice game. A SlotsRouletteView is added beneath
 * the fragment's other views, and each result spins it with one drawn symbol per reel. The symbols
 * are plain color drawables from SYMBOL_COLORS, in the same order as options. When the spin
 * animation ends, the view gets a reels-by-rows grid of flags built from won.
 */
package com.melvorix.three_row_slots.presentation.game

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import com.melvorix.three_row_slots.presentation.views.SlotsRouletteView
import coreresources.R
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameViewModel
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment

/** A three-row slot machine: each bet spins three reels of three rows; the middle line pays and is lit on a win. */
class ThreeRowSlotsGameFragment : ChoiceGameFragment() {

    override val game = "ThreeRowSlots"

    override val pick = false

    override val options = listOf(
        R.string.three_row_slots_seven,
        R.string.three_row_slots_bar,
        R.string.three_row_slots_bell,
        R.string.three_row_slots_star,
        R.string.three_row_slots_crown
    )

    lateinit var roulette: SlotsRouletteView

    private var won = false

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Missing arguments, or a value that is not a OneXGamesType, fall back to MERRY_CHRISTMAS.
        val gameType = requireParentFragment().requireArguments()
            .getSerializable(OnexGamesHolderFragment.GAME_TYPE) as? OneXGamesType ?: OneXGamesType.MERRY_CHRISTMAS
        roulette = SlotsRouletteView(requireContext())
        roulette.setSpinAnimationEndListener {
            // ROWS / 2 is 1, the middle row. After a win every reel gets [true, false, true];
            // after a loss every flag is false.
            roulette.setCoefficients(Array(REELS) { BooleanArray(ROWS) { row -> won && row != ROWS / 2 } })
        }
        roulette.setGameType(gameType, symbols())
        (requireView() as ViewGroup).addView(roulette, 0)
    }

    override fun onResult(result: ChoiceGameViewModel.Result) {
        // Set before spinning, so the end listener reads this result's outcome.
        won = result.status == StatusBetEnum.WIN
        roulette.reset()
        // Each reel gets the single symbol index drawn for it, so drawn must hold at least REELS
        // entries.
        roulette.spin(Array(REELS) { intArrayOf(result.drawn[it]) }, emptyArray())
    }

    private fun symbols(): Array<Drawable> = SYMBOL_COLORS.map { ColorDrawable(ContextCompat.getColor(requireContext(), it)) }.toTypedArray()

    companion object {
        private const val REELS = 3
        private const val ROWS = 3
        // Five colors, one for each entry of options and in the same order.
        val SYMBOL_COLORS = listOf(
            R.color.three_row_slots_seven, R.color.three_row_slots_bar, R.color.three_row_slots_bell,
            R.color.three_row_slots_star, R.color.three_row_slots_crown
        )
    }
}
