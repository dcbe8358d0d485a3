/*
 * Plugs Royal HiLo into the shared choice-game screen with two options, higher and lower, and adds
 * a spinning reel at the top of that screen's view. When a result arrives, the reel hides, then
 * spins to the first drawn value, and only when the spin ends is that value recorded in stoppedOn.
 */
package org.melvorix.royal_hilo.presentation.game

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameViewModel
import org.melvorix.royal_hilo.presentation.view.RoyalHiLoSpinView

/** The reel stops on a card; the player called it higher or lower than the last one. */
class RoyalHiLoGameFragment : ChoiceGameFragment() {

    override val game = "RoyalHiLo"

    override val options = listOf(R.string.royal_hilo_higher, R.string.royal_hilo_lower)

    lateinit var spinView: RoyalHiLoSpinView

    /** What the reel stopped on once its spin ended. */
    var stoppedOn: Int? = null
        private set

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        spinView = RoyalHiLoSpinView(requireContext())
        // The reel faces are plain color drawables, one for each entry of FACE_COLORS, in the same
        // order.
        spinView.setResources(FACE_COLORS.map { ColorDrawable(ContextCompat.getColor(requireContext(), it)) }.toTypedArray())
        (requireView() as ViewGroup).addView(spinView, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    override fun onResult(result: ChoiceGameViewModel.Result) {
        // stoppedOn is cleared first, so during the spin it reads null instead of the previous
        // round's value.
        stoppedOn = null
        spinView.hide()
        spinView.startSpin(result.drawn[0], { stoppedOn = result.drawn[0] }, emptyArray())
    }

    companion object {
        val FACE_COLORS = listOf(R.color.royal_hilo_higher, R.color.royal_hilo_lower)
    }
}
