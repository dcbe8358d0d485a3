/*
 * Shows the last games of a sport game's two teams: two record rows, then one row per game, plus a
 * squad button for each team. The view model is built by a local factory from the game id argument
 * and the statistic component's repositories and router. State is collected while started. Content
 * fills the list and relabels and rewires the squad buttons; the other states show only their
 * indicator. A tapped game is passed to the view model, which opens that game's page.
 */
package org.melvorix.statistic.lastgames.presentation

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
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kotlinx.coroutines.launch
import nr3.LastGamesItem
import org.melvorix.client1.R
import org.melvorix.statistic.databinding.FragmentLastGamesBinding
import org.melvorix.statistic.di.statisticComponent
import org.melvorix.statistic.lastgames.presentation.adapter.infoAdapterDelegate
import org.melvorix.statistic.lastgames.presentation.adapter.pagerAdapterDelegate
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding

/** The last games of a game's teams: their records, the games (a tap opens one), the teams' squads from the menu. */
class LastGamesFragment : BaseFragment(R.layout.fragment_last_games) {

    private val binding by viewBinding(FragmentLastGamesBinding::bind)

    /**
     * Built lazily on the first read of viewModel, which happens in onObserveData or on an error
     * tap, so GAME_ID must already be in the arguments.
     */
    private val viewModel: LastGamesViewModel by viewModels {
        val component = statisticComponent()
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = LastGamesViewModel(
                requireArguments().getLong(GAME_ID), component.sportGameRepository(), component.completedMatchesRepository(), component.router(),
            ) as T
        }
    }

    /**
     * Items go to whichever of the two delegates accepts them; the pager delegate's callback hands
     * a tapped game to the view model.
     */
    private val adapter = ListDelegationAdapter(
        AdapterDelegatesManager<List<LastGamesItem>>()
            .addDelegate(infoAdapterDelegate())
            .addDelegate(pagerAdapterDelegate { viewModel.onGameClicked(it) })
    )

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.tvError.setOnClickListener { viewModel.load() }
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.state.collect(::onState) }
        }
    }

    private fun onState(state: LastGamesViewModel.State) {
        binding.progress.isVisible = state is LastGamesViewModel.State.Loading
        binding.tvError.isVisible = state is LastGamesViewModel.State.Error
        binding.tvEmpty.isVisible = state is LastGamesViewModel.State.Empty
        // The list is hidden outside Content, so stale rows do not show under the error or empty
        // view.
        binding.recycler.isVisible = state is LastGamesViewModel.State.Content
        if (state !is LastGamesViewModel.State.Content) return
        adapter.items = state.items
        adapter.notifyDataSetChanged()
        binding.btnTeam1.text = getString(R.string.statistic_squad_of, state.team1)
        binding.btnTeam2.text = getString(R.string.statistic_squad_of, state.team2)
        // The listeners are set again on every Content state so they capture the current team
        // names.
        binding.btnTeam1.setOnClickListener { viewModel.onTeamClicked(state.team1) }
        binding.btnTeam2.setOnClickListener { viewModel.onTeamClicked(state.team2) }
    }

    companion object {
        private const val GAME_ID = "GAME_ID"

        fun newInstance(gameId: Long): LastGamesFragment = LastGamesFragment().apply { arguments = bundleOf(GAME_ID to gameId) }
    }
}
