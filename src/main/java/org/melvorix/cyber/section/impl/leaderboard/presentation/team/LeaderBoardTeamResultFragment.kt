/*
 * Dialog that shows one ranked team: the model set by newInstance is read back in onCreateView to
 * fill in the team name and a formatted results line.
 */
package org.melvorix.cyber.section.impl.leaderboard.presentation.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import arguments.SerializableArgument
import org.melvorix.cyber.section.impl.R
import org.melvorix.cyber.section.impl.databinding.CybergamesDialogTeamResultBinding
import org.melvorix.cyber.section.impl.leaderboard.presentation.ranking.CybergamesRankingUiModel

/** A ranked team's results: its place, points, and the events it played and won. */
class LeaderBoardTeamResultFragment : DialogFragment() {

    /**
     * Read and written through SerializableArgument under KEY_MODEL; CybergamesRankingUiModel
     * implements Serializable.
     */
    private var model: CybergamesRankingUiModel by SerializableArgument(KEY_MODEL)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CybergamesDialogTeamResultBinding.inflate(inflater, container, false)
        binding.teamName.text = model.teamName
        // The string resource receives four arguments in the order place, points, events, wins.
        binding.results.text = getString(R.string.cyber_leaderboard_team_result, model.place, model.points, model.events, model.wins)
        return binding.root
    }

    companion object {
        private const val KEY_MODEL = "team_result"

        /**
         * The model is assigned before the dialog is shown, so onCreateView can read it.
         */
        fun newInstance(model: CybergamesRankingUiModel) = LeaderBoardTeamResultFragment().apply { this.model = model }
    }
}
