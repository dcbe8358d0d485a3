/*
 * Draws the states of a team squad view model. While loading it shows a progress bar, and on error
 * it shows an error text that reloads when tapped. Content shows the team name, a horizontal row
 * of championship chips, player lines and strength and weakness cards. The view model is built
 * from the fragment arguments and the statistic component. Chip taps go back to the view model,
 * which answers with a new content state that is redrawn in full.
 */
package org.melvorix.statistic.team.impl.team_squad.presentation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import championshipmodel.ChampionshipUiModel
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.statistic.di.statisticComponent
import org.melvorix.statistic.team.impl.databinding.FragmentTeamSquadBinding
import org.melvorix.statistic.team.impl.team_characterstic_statistic.presentation.view.CharacteristicCardView
import org.melvorix.statistic.team.impl.team_squad.presentation.adapter.getChampionshipItemDelegate
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding

/** A team's squad (the team statistic's squad page): championship chips, the players, the team's sides. */
class TeamSquadFragment : BaseFragment(R.layout.fragment_team_squad) {

    private val binding by viewBinding(FragmentTeamSquadBinding::bind)

    /**
     * Built on first access; a missing team or game id becomes an empty string instead of failing
     * here.
     */
    private val viewModel: TeamSquadViewModel by viewModels {
        val args = requireArguments()
        val component = statisticComponent()
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = TeamSquadViewModel(
                args.getString(TEAM_ID).orEmpty(),
                args.getString(GAME_ID).orEmpty(),
                component.teamSquadRepository(),
                component.characteristicsRepository(),
            ) as T
        }
    }

    /**
     * Created with the fragment, before any view exists. The click lambda reaches viewModel only
     * when a chip is tapped, so this line does not create the view model.
     */
    private val championshipsAdapter = ListDelegationAdapter(
        AdapterDelegatesManager<List<ChampionshipUiModel>>().addDelegate(getChampionshipItemDelegate { viewModel.onChampionshipClicked(it) })
    )

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.rvChampionships.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvChampionships.adapter = championshipsAdapter
        binding.tvError.setOnClickListener { viewModel.load() }
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least started: collection stops on stop and
            // resumes on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.state.collect(::onState) }
        }
    }

    private fun onState(state: TeamSquadViewModel.State) {
        binding.progress.isVisible = state is TeamSquadViewModel.State.Loading
        binding.tvError.isVisible = state is TeamSquadViewModel.State.Error
        // Loading and error only toggle the two indicators and return, so the last drawn content
        // stays under them.
        if (state !is TeamSquadViewModel.State.Content) return
        binding.tvTeam.text = state.team
        championshipsAdapter.items = state.championships
        // Redraws the whole list, because every state carries new chip models with the selection
        // moved.
        championshipsAdapter.notifyDataSetChanged()
        // One line per player, with number, name and position separated by two spaces.
        binding.tvPlayers.text = state.players.joinToString("\n") { "${it.number}  ${it.name}  ${it.position}" }
        // Cleared first so that repeated content states, such as after a chip tap, do not pile up
        // cards; with no characteristics, no cards are shown.
        binding.characteristics.removeAllViews()
        state.characteristics?.let { team ->
            addCard(getString(R.string.statistic_strengths), team.strengths, R.color.statistic_strength)
            addCard(getString(R.string.statistic_weaknesses), team.weaknesses, R.color.statistic_weakness)
        }
    }

    private fun addCard(title: String, items: List<String>, color: Int) {
        val card = CharacteristicCardView(requireContext())
        card.setTitle(title)
        // Joins the items with a comma and a space, so ["pace", "pressing"] becomes "pace,
        // pressing"; an empty list gives an empty subtitle.
        card.setSubtitle(items.joinToString(", "))
        card.setSubtitleColor(color)
        binding.characteristics.addView(card)
    }

    companion object {
        private const val TEAM_ID = "TEAM_ID"
        private const val GAME_ID = "GAME_ID"
        private const val SPORT_ID = "SPORT_ID"

        fun newInstance(teamId: String, gameId: String, sportId: Long): TeamSquadFragment = TeamSquadFragment().apply {
            arguments = bundleOf(TEAM_ID to teamId, GAME_ID to gameId, SPORT_ID to sportId)
        }
    }
}
