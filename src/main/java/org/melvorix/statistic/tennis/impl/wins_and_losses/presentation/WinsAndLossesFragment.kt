/*
 * Shows one tennis player's wins and losses and lets the user change the season or the match type
 * through two bottom sheets. Each sheet receives a request key and posts its pick back to this
 * fragment's child fragment manager under that key. The listeners pass the picked value to the
 * view model, which loads the record again. onState draws every state the view model publishes.
 */
package org.melvorix.statistic.tennis.impl.wins_and_losses.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import arguments.StringArgument
import di.TennisComponentHolder
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.statistic.statistic_core.presentation.viewmodel.StatisticContentViewModel.State
import org.melvorix.statistic.tennis.impl.databinding.FragmentTennisWinsAndLossesBinding
import org.melvorix.statistic.tennis.impl.wins_and_losses.data.WinsAndLosses
import org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.match_types.MatchTypesBottomSheetFragment
import org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.seasons.SeasonsBottomSheetFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import utils.FragmentUtils

/** A tennis player's wins and losses; the season and match type buttons open their sheets, whose pick loads them again. */
class WinsAndLossesFragment : BaseFragment(R.layout.fragment_tennis_wins_and_losses) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Stored through StringArgument under PLAYER_ID and set by newInstance before the fragment is
     * shown. It also keys the tennis component.
     */
    private var playerId by StringArgument(PLAYER_ID)
    private val binding by viewBinding(FragmentTennisWinsAndLossesBinding::bind)
    /**
     * The factory is read only when viewModel is first used, so injectDependencies must have
     * filled viewModelFactory by then.
     */
    private val viewModel by viewModels<WinsAndLossesViewModel> { viewModelFactory }

    override fun injectDependencies() {
        TennisComponentHolder.component(
            TennisComponentHolder.componentKey(playerId, FragmentUtils.componentDependencies(this)), this, playerId, FragmentUtils.componentProvider(this)
        ).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.tvPlayer.text = playerId
        binding.btnSeason.setOnClickListener {
            // The request key serves as both the sheet's tag and the key the sheet's result must
            // come back under.
            SeasonsBottomSheetFragment.newInstance(REQUEST_SEASON, playerId).show(childFragmentManager, REQUEST_SEASON)
        }
        binding.btnMatchType.setOnClickListener {
            MatchTypesBottomSheetFragment.newInstance(REQUEST_MATCH_TYPE, playerId).show(childFragmentManager, REQUEST_MATCH_TYPE)
        }
        binding.tvError.setOnClickListener { viewModel.load() }
        // Registered with viewLifecycleOwner, so results are taken only while the view exists.
        // Bundle.getInt returns 0 when the key is absent, and that 0 is passed on as the season.
        childFragmentManager.setFragmentResultListener(REQUEST_SEASON, viewLifecycleOwner) { _, result ->
            viewModel.onSeasonSelected(result.getInt("RESULT_ON_SEASON_SELECTED_LISTENER_KEY"))
        }
        childFragmentManager.setFragmentResultListener(REQUEST_MATCH_TYPE, viewLifecycleOwner) { _, result ->
            viewModel.onMatchTypeSelected(result.getInt(MatchTypesBottomSheetFragment.RESULT_ON_MATCH_TYPE_SELECTED_LISTENER_KEY))
        }
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.state.collect(::onState) }
        }
    }

    private fun onState(state: State<WinsAndLosses>) {
        binding.progress.isVisible = state is State.Loading
        binding.tvError.isVisible = state is State.Error
        // Loading and error only toggle their indicators; the last drawn record stays in the
        // views.
        if (state !is State.Content) return
        val record = state.value
        binding.btnSeason.text = record.season.toString()
        // Looks up the match type name by id in the record's own list; an id not in the list
        // leaves the button blank.
        binding.btnMatchType.text = record.matchTypes.firstOrNull { it.id == record.matchType }?.name.orEmpty()
        binding.tvWins.text = getString(R.string.tennis_wins, record.wins)
        binding.tvLosses.text = getString(R.string.tennis_losses, record.losses)
    }

    companion object {
        private const val PLAYER_ID = "PLAYER_ID"
        private const val REQUEST_SEASON = "REQUEST_TENNIS_SEASON"
        private const val REQUEST_MATCH_TYPE = "REQUEST_TENNIS_MATCH_TYPE"

        fun newInstance(playerId: String) = WinsAndLossesFragment().apply { this.playerId = playerId }
    }
}
