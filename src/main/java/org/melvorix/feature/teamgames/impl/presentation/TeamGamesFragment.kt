/*
 * Shows one team's games in a list, switching between a loading spinner, the game list and an
 * animated empty view as the view model's uiState emits Loading, Content or Empty. inject() builds
 * the component from a factory the application provides, passing teamId, so teamId must be set
 * before injection runs. onViewCreated wires the toolbar, adapter and two spacing decorations: one
 * for header items and one for game cards. observeData collects state only while the view is
 * resumed. Game card behaviour is handed to gameCardFragmentDelegate together with the view model.
 */
package org.melvorix.feature.teamgames.impl.presentation

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import arguments.LongArgument
import di.ComponentDependenciesProvider
import dependencies.fragmentDependencies
import gamecard.GameCardCommonAdapterDelegate
import gamecard.GameCardFragmentDelegate
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.feature.teamgames.impl.R
import org.melvorix.feature.teamgames.impl.databinding.FragmentTeamGamesBinding
import org.melvorix.feature.teamgames.impl.presentation.adapter.header.GamesHeaderItem
import org.melvorix.feature.teamgames.impl.presentation.models.TeamGamesUiState
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecorationBias
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import teamgamesadapter.TeamGamesAdapter
import teamgamesdi.TeamGamesComponentFactory
import teamgamesdi.TeamGamesViewModelFactory
import uikit.R as UiKitR

class TeamGamesFragment : BaseFragment(R.layout.fragment_team_games) {
    @Inject
    lateinit var viewModelFactory: TeamGamesViewModelFactory

    @Inject
    lateinit var gameCardCommonAdapterDelegate: GameCardCommonAdapterDelegate

    @Inject
    lateinit var gameCardFragmentDelegate: GameCardFragmentDelegate

    /**
     * The factory lambda runs on first access of viewModel, so viewModelFactory must already be
     * injected by then.
     */
    private val viewModel: TeamGamesViewModel by viewModels {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    private val binding by viewBinding(FragmentTeamGamesBinding::bind)

    /**
     * Created once per fragment instance and set on the list again in each onViewCreated; the view
     * model is passed in as well.
     */
    private val adapter: TeamGamesAdapter by lazy {
        TeamGamesAdapter(gameCardCommonAdapterDelegate, viewModel)
    }

    /**
     * Set by newInstance and read in inject() as the component's team id.
     */
    private var teamId: Long by LongArgument(TEAM_ID_KEY)

    override fun hasToolbar(): Boolean = true

    override fun inject() {
        // The application registers the component factory among its component dependencies.
        val application = requireActivity().application
        // If the application is not a provider, or the lookup gives nothing of the right type,
        // control falls through to the exception below.
        val dependenciesProvider = application as? ComponentDependenciesProvider
        if (dependenciesProvider != null) {
            // The map is keyed by the factory class; get() on the entry yields the object that is
            // cast below.
            val dependencies = dependenciesProvider.componentDependencies()[TeamGamesComponentFactory::class.java]?.get()
            val componentFactory = dependencies as? TeamGamesComponentFactory
            if (componentFactory != null) {
                // Returning here skips the throw, which is reached only when any lookup step
                // fails.
                componentFactory.create(fragmentDependencies(this), teamId).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${TeamGamesComponentFactory::class.java}")
    }

    override fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view lifecycle drops below RESUMED and restarts when it is
            // resumed again.
            viewModel.uiState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED).collect {
                handleContent(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
            gamesList.adapter = adapter
            // The TV check feeds the isTablet parameter: on TV the header's fourth spacing value
            // is space_48 instead of space_24.
            val isTV = AndroidUtilities.isTv(requireContext())
            gamesList.addItemDecoration(createHeaderItemDecoration(isTV))
            // shouldDecorate skips GamesHeaderItem, while the header decoration accepts only
            // GamesHeaderItem, so each item gets exactly one of the two spacings.
            val gameCardItemDecoration = SpacingItemDecoration(
                resources.getDimensionPixelOffset(UiKitR.dimen.space_8),
                resources.getDimensionPixelOffset(UiKitR.dimen.medium_horizontal_margin_dynamic),
                paddingEnd = resources.getDimensionPixelOffset(UiKitR.dimen.medium_horizontal_margin_dynamic),
                paddingBottom = resources.getDimensionPixelOffset(UiKitR.dimen.space_24),
                orientation = RecyclerView.VERTICAL,
                shouldDecorate = { it !is GamesHeaderItem },
                bias = SpacingItemDecorationBias.FULL_BIAS
            )
            gamesList.addItemDecoration(gameCardItemDecoration)
        }
        // Runs after the list is set up; the entry point passed for analytics is always Unknown
        // here.
        gameCardFragmentDelegate.setup(this, viewModel, AnalyticsEventModel.EntryPointType.Unknown())
    }

    private fun handleContent(content: TeamGamesUiState) {
        // Each branch sets the visibility of all three views, so only one of list, empty view and
        // progress shows at a time.
        when (content) {
            is TeamGamesUiState.Loading -> showLoading()
            is TeamGamesUiState.Content -> showGames(content.items)
            is TeamGamesUiState.Empty -> showEmptyState(content.lottieConfig)
        }
    }

    private fun createHeaderItemDecoration(isTablet: Boolean): RecyclerView.ItemDecoration {
        return SpacingItemDecoration(
            resources.getDimensionPixelOffset(UiKitR.dimen.space_16),
            resources.getDimensionPixelOffset(UiKitR.dimen.large_horizontal_margin_dynamic),
            resources.getDimensionPixelOffset(UiKitR.dimen.space_16),
            resources.getDimensionPixelOffset(if (isTablet) UiKitR.dimen.space_48 else UiKitR.dimen.space_24),
            orientation = RecyclerView.VERTICAL,
            shouldDecorate = { it is GamesHeaderItem },
            bias = SpacingItemDecorationBias.FULL_BIAS
        )
    }

    private fun showLoading() = with(binding) {
        gamesList.isVisible = false
        lottieEmptyView.isVisible = false
        progressLayout.progress.isVisible = true
    }

    private fun showGames(uiItems: List<AdapterItem>) = with(binding) {
        lottieEmptyView.isVisible = false
        progressLayout.progress.isVisible = false
        gamesList.isVisible = true
        // The list is made visible before the new items are submitted.
        adapter.setItems(uiItems)
    }

    private fun showEmptyState(lottieConfig: LottieConfig) = with(binding) {
        gamesList.isVisible = false
        progressLayout.progress.isVisible = false
        lottieEmptyView.isVisible = true
        // The animation and text come entirely from the config carried by the Empty state.
        lottieEmptyView.configureLottie(lottieConfig)
    }

    companion object {
        private const val TEAM_ID_KEY = "TEAM_ID_KEY"

        /**
         * teamId is assigned inside apply, right after construction, so it is set before inject()
         * reads it.
         */
        fun newInstance(teamId: Long) = TeamGamesFragment().apply { this.teamId = teamId }
    }
}
