/*
 * Shows a screen listing a team's upcoming matches for one game, with a shimmer placeholder, an
 * empty state and the list itself. The game id and sport id travel in the fragment arguments, and
 * injectDependencies passes them to a component that supplies the ViewModelFactory. The view model
 * is only created on first access, through that factory, so injection has to finish before
 * anything touches it. Once the view exists, the view model's actions drive which of the three
 * states is shown, and taps on list items go back to the view model.
 */
package org.melvorix.statistic.team.impl.team_future_match.presentation.fragment

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.LongArgument
import arguments.StringArgument
import componentdependencies.ComponentProvider
import componentdependencies.requireScreenId
import di.TeamFeatureMatchComponentFactory
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navigation.OnBackClickListener
import org.melvorix.statistic.statistic_core.presentation.adapters.UpcomingEventAdapter
import org.melvorix.statistic.team.impl.databinding.FragmentFeatureMatchBinding
import org.melvorix.statistic.team.impl.team_future_match.presentation.viewmodel.TeamFeatureMatchViewModel
import org.melvorix.statistic.team.impl.team_future_match.presentation.viewmodel.TeamFeatureMatchViewModel.ViewAction.ContentState
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.hideShimmer
import org.melvorix.uikit.utils.showShimmer
import teamresources.R
import uiresources.R as CommonR

class TeamFeatureMatchFragment : BaseFragment(R.layout.fragment_feature_match) {
    override fun shouldShowToolbar() = true

    /**
     * Both values are stored in the fragment arguments, so they survive recreation; newInstance
     * writes them and injectDependencies reads them.
     */
    private var gameId by StringArgument(EXTRA_GAME_ID)
    private var sportId by LongArgument(EXTRA_SPORT_ID)

    /**
     * The factory lambda runs only on first access, so viewModelFactory must already be injected,
     * or the lateinit read throws.
     */
    private val viewModel by viewModels<TeamFeatureMatchViewModel> { viewModelFactory }
    private val viewBinding by viewBinding(FragmentFeatureMatchBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        setupRecycler()
        setupToolbar()
    }

    private fun setupRecycler() = with(viewBinding) {
        // Reading currentAdapter builds the adapter, and that also creates the view model, so this
        // step depends on injection having run.
        rvContent.adapter = currentAdapter
        rvContent.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        val spaceSmall = rvContent.resources.getDimensionPixelSize(CommonR.dimen.space_8)
        val spaceMedium = rvContent.resources.getDimensionPixelSize(CommonR.dimen.space_10)
        val spaceBottom = rvContent.resources.getDimensionPixelSize(CommonR.dimen.space_24)
        rvContent.addItemDecoration(
            SpacingItemDecoration(
                spaceSmall,
                spaceMedium,
                spaceSmall,
                spaceMedium,
                spaceBottom,
                1,
            )
        )
    }

    private fun setupToolbar() {
        // Back handling is left to the parent fragment; if the parent does not implement
        // OnBackClickListener, the tap does nothing.
        viewBinding.toolbar.setNavigationOnClickListener {
            (parentFragment as? OnBackClickListener)?.onBackClick()
        }
    }

    override fun injectDependencies() {
        super.injectDependencies()
        // The component factory is taken from the dependencies the application provides
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        // If any step fails (the application is not a ComponentProvider, has no entry, or holds
        // the wrong type), the chain ends in IllegalStateException.
        val componentFactory = componentProvider
            ?.componentDependencies()
            ?.get(TeamFeatureMatchComponentFactory::class.java)
            ?.get() as? TeamFeatureMatchComponentFactory
            ?: throw IllegalStateException("Cannot create dependency ${TeamFeatureMatchComponentFactory::class.java}")
        // The component gets the game id, the screen id and the sport id, and then fills this
        // fragment's @Inject fields, including viewModelFactory.
        componentFactory
            .create(gameId, requireScreenId(), sportId)
            .inject(this)
    }

    /**
     * The adapter lives for the whole fragment and is reused each time the view is recreated;
     * clicks on items go to viewModel.onGameClicked.
     */
    private val currentAdapter: UpcomingEventAdapter by lazy {
        UpcomingEventAdapter(viewModel::onGameClicked)
    }

    override fun onObserveData() {
        super.onObserveData()

        // Collection runs only while the view is at least STARTED and restarts each time it
        // returns there; launching in viewLifecycleOwner's scope ends it when the view is
        // destroyed.
        viewModel.viewActions().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { action ->
                when (action) {
                    is ContentState.Empty -> showEmpty(action.config)
                    is ContentState.Content -> {
                        showContent()
                        currentAdapter.submitList(action.items)
                    }

                    ContentState.Shimmer -> showShimmer()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Each show method sets the shimmers, the empty view, the list and the root shimmer, so the
     * latest action alone decides what is on screen.
     */
    private fun showEmpty(lottieConfig: LottieErrorConfig) {
        viewBinding.shimmers.isVisible = false
        viewBinding.lottieEmptyView.setConfig(lottieConfig)
        viewBinding.lottieEmptyView.isVisible = true
        viewBinding.rvContent.isVisible = false
        viewBinding.root.hideShimmer()
    }

    private fun showContent() {
        viewBinding.root.hideShimmer()
        viewBinding.shimmers.isVisible = false
        viewBinding.rvContent.isVisible = true
        viewBinding.lottieEmptyView.isVisible = false
    }

    private fun showShimmer() {
        viewBinding.root.showShimmer()
        viewBinding.shimmers.isVisible = true
        viewBinding.lottieEmptyView.isVisible = false
        viewBinding.rvContent.isVisible = false
    }

    override fun onDestroyView() {
        // The adapter outlives the view; detached so it lets the destroyed list go.
        viewBinding.rvContent.adapter = null
        super.onDestroyView()
    }

    companion object {
        private const val EXTRA_GAME_ID = "GAME_ID"
        private const val EXTRA_SPORT_ID = "SPORT_ID"

        fun newInstance(
            gameId: String,
            sportId: Long,
        ) = TeamFeatureMatchFragment().apply {
            this.sportId = sportId
            this.gameId = gameId
        }
    }
}
