package org.melvorix.killer_clubs.presentation.game

import android.view.ViewGroup
import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameViewModel
import org.melvorix.killer_clubs.presentation.views.LoseFieldView

/** The dealer turns a card: any suit but clubs pays, the clubs kill the stake and lay out the lose field. */
class KillerClubsGameFragment : ChoiceGameFragment() {

    override val game = "KillerClubs"

    override val options = listOf(R.string.killer_clubs_hearts, R.string.killer_clubs_diamonds, R.string.killer_clubs_spades, R.string.killer_clubs_clubs)

    override val pick = false

    private var loseField: LoseFieldView? = null

    override fun onResult(result: ChoiceGameViewModel.Result) {
        val root = requireView() as ViewGroup
        loseField?.let(root::removeView)
        loseField = if (result.drawn.single() == options.lastIndex) LoseFieldView(requireContext()).also(root::addView) else null
    }
}
