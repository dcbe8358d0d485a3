/*
 * Shows a game's Grand Prix results for one season. injectDependencies builds the seasons
 * component from gameId and sportId and injects the view model factory, so both arguments must be
 * set by newInstance before the fragment attaches. The season button opens the seasons sheet under
 * REQUEST_SEASON. The picked id comes back through the child fragment manager's result listener to
 * the view model, which reloads, and the new state is rendered by onState.
 */
package org.melvorix.statistic.grand_prix.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import arguments.LongArgument
import arguments.StringArgument
import ii4.ComponentProvider
import ii4.FragmentUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.statistic.databinding.FragmentGrandPrixBinding
import org.melvorix.statistic.grand_prix.data.GrandPrixResults
import org.melvorix.statistic.grand_prix.presentation.dialogs.SeasonsBottomSheetFragment
import org.melvorix.statistic.grand_prix.presentation.viewmodels.GrandPrixViewModel
import org.melvorix.statistic.statistic_core.presentation.adapters.TextRowAdapter
import org.melvorix.statistic.statistic_core.presentation.viewmodel.StatisticContentViewModel.State
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import uo3.SeasonsComponentFactory

/** A game's Grand Prix results in a season; the season button opens the seasons sheet, whose pick loads them again. */
class GrandPrixFragment : BaseFragment(R.layout.fragment_grand_prix) {

    /**
     * Filled by inject(this) in injectDependencies; viewModel reads it lazily, so the view model
     * must not be touched before injection.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var gameId by StringArgument(GAME_ID)
    private var sportId by LongArgument(SPORT_ID)
    private val binding by viewBinding(FragmentGrandPrixBinding::bind)
    private val viewModel by viewModels<GrandPrixViewModel> { viewModelFactory }
    /**
     * Each result row is formatted from position, driver, team and points through the
     * grand_prix_result string; the row click handler does nothing.
     */
    private val adapter = TextRowAdapter<GrandPrixResults.Result>(
        { getString(R.string.grand_prix_result, it.position, it.driver, it.team, it.points) }, {},
    )

    override fun injectDependencies() {
        // Looks up the seasons component factory in the application's registry; a missing entry,
        // or one of another type, throws IllegalStateException instead of leaving the fragment
        // uninjected.
        val factory = (requireActivity().application as ComponentProvider).componentFactories()[SeasonsComponentFactory::class.java]?.get()
            as? SeasonsComponentFactory ?: throw IllegalStateException("Cannot create dependency " + SeasonsComponentFactory::class.java)
        factory.create(FragmentUtils.componentDependencies(this), gameId, sportId).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.rvResults.adapter = adapter
        binding.btnSeasons.setOnClickListener { SeasonsBottomSheetFragment.newInstance(REQUEST_SEASON).show(childFragmentManager, REQUEST_SEASON) }
        binding.tvError.setOnClickListener { viewModel.load() }
        // Registered on childFragmentManager because the sheet is shown there, and tied to
        // viewLifecycleOwner so the listener goes away with the view. The sheet must put the
        // season id as an Int under this key; a missing key gives getInt's default of 0.
        childFragmentManager.setFragmentResultListener(REQUEST_SEASON, viewLifecycleOwner) { _, result ->
            viewModel.onSeasonSelected(result.getInt("RESULT_ON_ITEM_SELECTED_LISTENER_KEY"))
        }
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED and restarts on each return; the
            // StateFlow hands over its current state again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.state.collect(::onState) }
        }
    }

    private fun onState(state: State<GrandPrixResults>) {
        binding.progress.isVisible = state is State.Loading
        binding.tvError.isVisible = state is State.Error
        // Loading and Error only toggle their indicators, so the title, season label and rows keep
        // their last content.
        if (state !is State.Content) return
        val content = state.value
        binding.tvTitle.text = content.title
        binding.btnSeasons.text = content.season.toString()
        adapter.items = content.results
        // Redraws the whole list with no diffing.
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val GAME_ID = "GAME_ID"
        private const val SPORT_ID = "SPORT_ID"
        private const val REQUEST_SEASON = "REQUEST_GRAND_PRIX_SEASON"

        fun newInstance(gameId: String, sportId: Long) = GrandPrixFragment().apply {
            this.gameId = gameId
            this.sportId = sportId
        }
    }
}
