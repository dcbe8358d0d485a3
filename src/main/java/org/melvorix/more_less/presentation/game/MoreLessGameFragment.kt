/*
 * Adds an animated background to the shared choice game for More/Less. The background is inserted
 * behind the base layout when the view is initialized. Each result switches it, clearing fades it,
 * and its particles stop before the view is destroyed.
 */
package org.melvorix.more_less.presentation.game

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import coreresources.R
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameViewModel
import org.melvorix.more_less.presentation.views.MoreLessBackgroundView

/** The player guesses whether the hidden card is more or less; a right guess pays twice the stake. */
class MoreLessGameFragment : ChoiceGameFragment() {

    override val game = "MoreLess"

    override val options = listOf(R.string.more_less_more, R.string.more_less_less)

    lateinit var background: MoreLessBackgroundView

    override fun onInitView(savedInstanceState: Bundle?) {
        // The base class sets up its layout first; the background is then inserted at index 0, in
        // front of the base layout's existing children.
        super.onInitView(savedInstanceState)
        // Zero height with weight 1 makes the background take the leftover height of a vertical
        // LinearLayout. Casting the root view to ViewGroup throws if the root is a single view.
        background = MoreLessBackgroundView(requireContext(), null)
        (requireView() as ViewGroup).addView(background, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /**
     * The when must cover all three statuses. A draw fades the background out instead of showing a
     * win or a loss.
     */
    override fun onResult(result: ChoiceGameViewModel.Result) = when (result.status) {
        StatusBetEnum.WIN -> background.showWinBackground()
        StatusBetEnum.LOSE -> background.showLoseBackground()
        StatusBetEnum.DRAW -> background.fadeOutBackground()
    }

    override fun onCleared() = background.fadeOutBackground()

    override fun onDestroyView() {
        // Particles are stopped before the base class destroys the view.
        background.stopParticles()
        super.onDestroyView()
    }
}
