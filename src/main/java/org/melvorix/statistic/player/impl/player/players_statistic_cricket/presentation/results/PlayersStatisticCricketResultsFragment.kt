/*
 * Shows the cricket results list or its empty view, driven by the view model's screen state.
 * onInjectDependencies builds the feature's component from the application and fills
 * viewModelFactory, which the viewModels delegate needs on its first read. onInitView wires the
 * back arrow and the list, and onObserveData then redraws on each state while the view is at least
 * started. The adapter lives as long as the fragment, not just its view.
 */
package org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.results

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import component.PlayersStatisticCricketComponentFactory
import di.ComponentProvider
import di.FragmentUtils
import javax.inject.Inject
import org.melvorix.statistic.player.impl.R
import org.melvorix.statistic.player.impl.databinding.FragmentPlayersStatisticCricketResultsBinding
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.results.adapter.PlayersStatisticCricketResultsAdapter
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import uimodels.PlayersStatisticCricketResultsUiState

/** The innings' results of the cricket statistic shown: a section per innings, or the empty view. */
class PlayersStatisticCricketResultsFragment : BaseFragment(R.layout.fragment_players_statistic_cricket_results) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Read lazily, so the first access must come after onInjectDependencies; before that the
     * lateinit factory is still unset.
     */
    private val viewModel: PlayersStatisticCricketResultsViewModel by viewModels { viewModelFactory }

    private val viewBinding by viewBinding(FragmentPlayersStatisticCricketResultsBinding::bind)

    private val adapter = PlayersStatisticCricketResultsAdapter()

    override fun onInjectDependencies() {
        // The application must be a ComponentProvider that holds a
        // PlayersStatisticCricketComponentFactory. Any missing link in this chain ends in the
        // IllegalStateException.
        val factory = (requireActivity().application as? ComponentProvider)
            ?.componentDependencies()
            ?.get(PlayersStatisticCricketComponentFactory::class.java)
            ?.get() as? PlayersStatisticCricketComponentFactory
            ?: throw IllegalStateException("Cannot create dependency ${PlayersStatisticCricketComponentFactory::class.java}")
        factory.create(FragmentUtils.getDependency(this), "", 0L).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        viewBinding.toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
        viewBinding.recyclerView.adapter = adapter
    }

    override fun onObserveData() {
        viewModel.getScreenState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
            viewBinding.recyclerView.isVisible = state is PlayersStatisticCricketResultsUiState.Content
            // A state that is neither Content nor Empty hides both views.
            viewBinding.lottieEmptyView.isVisible = state is PlayersStatisticCricketResultsUiState.Empty
            when (state) {
                is PlayersStatisticCricketResultsUiState.Content -> {
                    adapter.items = state.items
                    // Assigning items does not redraw the list by itself (InningChipsAdapter
                    // overrides setItems for this), so the whole list is redrawn here.
                    adapter.notifyDataSetChanged()
                }
                is PlayersStatisticCricketResultsUiState.Empty -> viewBinding.lottieEmptyView.applyConfig(state.config)
            }
        }
    }

    companion object {
        fun newInstance(): PlayersStatisticCricketResultsFragment = PlayersStatisticCricketResultsFragment()
    }
}
