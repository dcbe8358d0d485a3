/*
 * Shows a grid of game cards and switches between the list, a shimmer placeholder and a lottie
 * empty view as screen states arrive from the view model. A dependency component, built from the
 * screen type given to newInstance, injects the card delegates in onAttach and supplies the view
 * model factory. The adapter needs both the injected delegates and the view model, so it is first
 * touched in onViewCreated, after injection. States are collected only while the view is resumed.
 * A Loading(true) state shows the shimmer, which stays up until the next content list has been
 * committed.
 */
package org.melvorix.feed.popularclassic.games

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import di.ComponentProvider
import feedcomponent.PopularClassicGamesComponent
import feedcomponent.PopularClassicGamesComponentFactory
import gamecard.GameCardCommonAdapterDelegates
import gamecard.GameCardFragmentDelegate
import gamesadapter.PopularClassicGamesAdapter
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlin.collections.emptyList
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.feed.impl.R
import org.melvorix.feed.impl.databinding.FragmentPopularClassicGamesBinding
import org.melvorix.feed.presentation.models.PopularClassicGamesScreenType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.utils.delegates.ArgumentDelegate
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer

class PopularClassicGamesFragment : BaseFragment(R.layout.fragment_popular_classic_games) {
    private val viewBinding: FragmentPopularClassicGamesBinding by viewBinding(FragmentPopularClassicGamesBinding::bind)
    private var screenType: PopularClassicGamesScreenType by ArgumentDelegate("SCREEN_TYPE_KEY")

    /**
     * Built on first access, normally in onAttach, and it reads screenType, so the argument must
     * already be set, as newInstance does. It throws IllegalStateException if the application is
     * not a ComponentProvider or if no matching factory is registered.
     */
    private val fragmentComponent: PopularClassicGamesComponent by lazy(LazyThreadSafetyMode.NONE) {
        (requireActivity().application as? ComponentProvider)
            ?.componentFactories()
            ?.get(PopularClassicGamesComponentFactory::class.java)
            ?.get()
            ?.let { (it as? PopularClassicGamesComponentFactory)?.create(screenType) }
            ?: throw IllegalStateException("Cannot create dependency ${PopularClassicGamesComponentFactory::class.java}")
    }

    /**
     * The factory comes from fragmentComponent, so the first use of the view model also forces the
     * component to be built.
     */
    private val viewModel: PopularClassicGamesViewModel by viewModels {
        SavedStateViewModelFactory(fragmentComponent.viewModelFactory(), this)
    }
    /**
     * Built on first use in setupRecyclerView; reading gameCardCommonAdapterDelegates before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    private val recyclerAdapter: PopularClassicGamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PopularClassicGamesAdapter(gameCardCommonAdapterDelegates, viewModel)
    }

    @Inject
    lateinit var gameCardCommonAdapterDelegates: GameCardCommonAdapterDelegates

    @Inject
    lateinit var gameCardFragmentDelegate: GameCardFragmentDelegate

    private val hasBottomNavigation: Boolean = true

    override val isBottomBarEnabled: Boolean
        get() = hasBottomNavigation

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Makes sure the shimmer starts hidden, so content that arrives before any Loading(true)
        // goes through setItems rather than submitItems.
        hideLoading()
        setupRecyclerView()
        gameCardFragmentDelegate.setup(
            this,
            viewModel,
            AnalyticsEventModel.EntryPointType.PopularNewTopScreen()
        )
    }

    override fun onAttach() {
        super.onAttach()
        fragmentComponent.inject(this)
    }

    override fun onObserveData() {
        // Collection stops when the view drops below RESUMED and restarts when it returns, so
        // states are applied only to a visible view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .getScreenUiState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect { handleScreenUiState(it) }
        }
    }

    private fun handleScreenUiState(state: PopularClassicGamesViewModel.ScreenUiState) {
        when (state) {
            is PopularClassicGamesViewModel.ScreenUiState.Content -> showItems(state.items)
            is PopularClassicGamesViewModel.ScreenUiState.Error -> showErrorState(state.lottieConfig)
            is PopularClassicGamesViewModel.ScreenUiState.Empty -> showEmptyState(state.lottieConfig)
            is PopularClassicGamesViewModel.ScreenUiState.Loading -> setLoadingVisible(state.isLoading)
        }
    }

    @JvmName("applyScreenType")
    private fun setScreenType(type: PopularClassicGamesScreenType) {
        screenType = type
    }

    private fun setupRecyclerView() {
        with(viewBinding.recyclerView) {
            // A span count of 1 is only a starting value; updateSpanCount sets the real one once
            // the spacing decoration is added.
            layoutManager = GridLayoutManager(context, 1)
            setHasFixedSize(true)
            // Removing the animator means a list replaced by setItems or submitItems appears
            // without change animations.
            itemAnimator = null
            adapter = recyclerAdapter
            addGridSpacing(this@with)
            updateSpanCount(this@with)
        }
    }

    private fun addGridSpacing(recycler: RecyclerView) {
        if (AndroidUtilities.isTablet(recycler.context)) {
            recycler.addItemDecoration(GridSpacing.createTabletDecoration(recycler.context))
        } else {
            recycler.addItemDecoration(GridSpacing.createDecoration(recycler.resources))
        }
    }

    private fun updateSpanCount(recycler: RecyclerView) {
        // If the layout manager is not a GridLayoutManager, the span count is left unchanged.
        val layoutManager = recycler.layoutManager as? GridLayoutManager ?: return
        // A tablet gets two cards per row and a phone gets one, matching the tablet or phone
        // spacing chosen in addGridSpacing.
        if (AndroidUtilities.isTablet(recycler.context)) {
            layoutManager.spanCount = 2
        } else {
            layoutManager.spanCount = 1
        }
    }

    private fun showItems(items: List<AdapterItem>) {
        viewBinding.lottieEmptyView.isVisible = false
        with(viewBinding.shimmer.root) {
            // A visible shimmer means a Loading(true) state came first. Content received after a
            // plain setItems leaves the shimmer alone.
            if (isVisible) {
                // The shimmer is hidden only once the new list has been committed
                recyclerAdapter.submitItems(items) { onShimmerFinished() }
            } else {
                recyclerAdapter.setItems(items)
            }
        }
    }

    private fun onShimmerFinished() {
        hideLoading()
    }

    /**
     * Loading(true) empties the list and hides the lottie view under the shimmer. Loading(false)
     * only hides the shimmer, so whatever list is already shown stays in place.
     */
    private fun setLoadingVisible(show: Boolean) {
        if (show) {
            recyclerAdapter.setItems(emptyList())
            viewBinding.shimmer.root.apply {
                isVisible = true
                startShimmer()
            }
            viewBinding.lottieEmptyView.isVisible = false
        } else {
            hideLoading()
        }
    }

    private fun showEmptyState(lottieConfig: LottieErrorConfig) {
        // The order is to drop the shimmer, clear the list, and only then show the configured
        // lottie view. showErrorState follows the same order.
        hideLoading()
        recyclerAdapter.setItems(emptyList())
        viewBinding.lottieEmptyView.applyConfig(lottieConfig)
        viewBinding.lottieEmptyView.isVisible = true
    }

    private fun showErrorState(lottieConfig: LottieErrorConfig) {
        hideLoading()
        recyclerAdapter.setItems(emptyList())
        viewBinding.lottieEmptyView.applyConfig(lottieConfig)
        viewBinding.lottieEmptyView.isVisible = true
    }

    /**
     * The shimmer is stopped as well as hidden, so it does not keep animating while it is
     * invisible.
     */
    private fun hideLoading() {
        viewBinding.shimmer.root.apply {
            stopShimmer()
            isVisible = false
        }
    }

    override fun onDestroyView() {
        // recyclerAdapter belongs to the fragment and outlives the view. Detaching it lets the
        // destroyed RecyclerView be released, and the same adapter is attached again when the view
        // is recreated.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        val TAG: String = PopularClassicGamesFragment::class.java.simpleName

        /**
         * This is the only caller of setScreenType. It sets the screen type before the fragment is
         * attached, which fragmentComponent needs when it is first built.
         */
        fun newInstance(screenType: PopularClassicGamesScreenType): PopularClassicGamesFragment =
            PopularClassicGamesFragment().apply {
                setScreenType(screenType)
            }
    }
}
