/*
 * Shows a ranking leaderboard as a list and reacts to its view model's flows. The view model
 * factory and the Lottie configurator are injected through a component found in the application.
 * Three collectors run in the view lifecycle scope. One switches the screen between empty, error
 * and content layouts. One opens a team result dialog for each team model emitted. One keeps the
 * unit events flow collected. A tap on a row goes back to the view model's onItemClick.
 */
package org.melvorix.cyber.section.impl.leaderboard.presentation.ranking

import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import componentdependencies.HasComponentDependencies
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import leaderboarddi.LeaderBoardComponentProvider
import lottiesets.getLottieSet
import org.melvorix.cyber.game.core.presentation.GameState
import org.melvorix.cyber.section.impl.R
import org.melvorix.cyber.section.impl.databinding.CybergamesFragmentCsRankingLeaderboardBinding
import org.melvorix.cyber.section.impl.leaderboard.presentation.team.LeaderBoardTeamResultFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.viewBinding

class LeaderBoardCSRankingFragment : BaseFragment(R.layout.cybergames_fragment_cs_ranking_leaderboard) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var lottieConfigurator: LottieConfigurator

    /**
     * The viewModels delegate reads the lateinit viewModelFactory on first access, so touching
     * viewModel before injectDependencies has run throws UninitializedPropertyAccessException.
     */
    private val viewModel: LeaderBoardCSRankingViewModel by viewModels { viewModelFactory }
    private val binding by viewBinding(
        this,
        CybergamesFragmentCsRankingLeaderboardBinding::bind
    )
    /**
     * NONE skips the lock, so the adapter must only be touched from the main thread. Creating it
     * also resolves viewModel, because of the onItemClick method reference.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        LeaderBoardCSRankingAdapter(viewModel::onItemClick)
    }

    override val enabled: Boolean = true

    override fun onInitView(savedInstanceState: Bundle?) {
        with(binding) {
            // With no item animator, a call to setItems that swaps the whole list redraws rows at
            // once instead of animating the changes.
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        }
    }

    override fun injectDependencies() {
        val application = requireActivity().application
        // Lookup only succeeds if the application implements HasComponentDependencies and its map
        // entry yields a LeaderBoardComponentProvider. Any other outcome falls through to the
        // exception below.
        val dependenciesProvider = application as? HasComponentDependencies
        if (dependenciesProvider != null) {
            val provider = dependenciesProvider.dependencies[LeaderBoardComponentProvider::class.java]
            val dependencies = provider?.get()
            val componentProvider = dependencies as? LeaderBoardComponentProvider
            if (componentProvider != null) {
                componentProvider.leaderBoardComponent().inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${LeaderBoardComponentProvider::class.java}")
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection pauses when the view drops below STARTED and restarts when it returns.
            // The current state is then collected again and redrawn.
            viewModel.state.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect {
                when (it) {
                    is GameState.Empty -> {
                        showEmptyState()
                    }
                    is GameState.Error -> {
                        showErrorState(it)
                    }
                    is GameState.Content -> {
                        showContentState(it)
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.teamModel.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect {
                // Every emission builds and shows a new dialog, tagged with the class's simple
                // name, in the child fragment manager, so the dialog belongs to this fragment.
                LeaderBoardTeamResultFragment.newInstance(it)
                    .show(
                        childFragmentManager,
                        LeaderBoardTeamResultFragment::class.java.simpleName
                    )
            }
        }
        // Collected only to keep the flow active while the view is resumed
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.unitEvents.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.RESUMED
            ).collect()
        }
    }

    private fun showEmptyState() {
        // The list is cleared so that rows from an earlier Content state don't stay behind the
        // empty view.
        adapter.setItems(emptyList())
        with(binding) {
            containerTitle.isGone = true
            lottieErrorView.isVisible = true
            // When getLottieSet returns null, setConfig is skipped and the view keeps the config
            // it already had, such as one set by an earlier error.
            getLottieSet(46L)?.let {
                lottieErrorView.setConfig(lottieConfigurator.getLottieConfig(it))
            }
        }
    }

    private fun showContentState(state: GameState.Content) {
        with(binding) {
            lottieErrorView.isGone = true
            containerTitle.isVisible = true
            // The title container is shown only together with content, and it is hidden in both
            // the empty and the error branches.
            adapter.setItems(state.items)
        }
    }

    private fun showErrorState(it: GameState.Error) {
        adapter.setItems(emptyList())
        with(binding) {
            // Unlike the empty branch, the Lottie config here always comes from the error state
            // itself.
            lottieErrorView.setConfig(it.config)
            containerTitle.isGone = true
            lottieErrorView.isVisible = true
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle and all its data comes from the view
         * model.
         */
        fun newInstance() = LeaderBoardCSRankingFragment()
    }
}
