/*
 * Renders the day-express feed screen by driving a shimmer placeholder, a recycler list and a
 * lottie empty view from the view model's screen state flow. A lazily built DI component supplies
 * the view model dependencies, the adapter dependencies and the back handler. onInitView hides the
 * shimmer, attaches back handling and wires the recycler before observeData starts collecting
 * state. Each state branch hides the views that state does not use and clears adapter items
 * whenever the list should be empty. Layout and spacing switch between a two-column tablet grid
 * and a single-column phone list.
 */
package org.melvorix.feed.popularclassic.dayexpress

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import component.PopularClassicDayExpressComponent
import component.PopularClassicDayExpressComponentFactory
import di.ComponentProvider
import di.componentDependencies
import kotlinx.coroutines.launch
import org.melvorix.feed.impl.R
import org.melvorix.feed.impl.databinding.FragmentPopularClassicDayExpressBinding
import org.melvorix.feed.popularclassic.dayexpress.models.DayExpressHeaderUiItem
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer

class PopularClassicDayExpressFragment :
    BaseFragment(R.layout.fragment_popular_classic_day_express) {

    companion object {
        fun newInstance() = PopularClassicDayExpressFragment()
        val TAG: String = PopularClassicDayExpressFragment::class.java.simpleName
    }

    /**
     * Built on first access without synchronization, so it must only be touched from the main
     * thread. Throws IllegalStateException if the application is not a ComponentProvider or has no
     * factory registered for this component.
     */
    private val fragmentComponent: PopularClassicDayExpressComponent by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        val componentFactory = componentProvider?.let {
            componentProvider
                .dependencyProviders()[PopularClassicDayExpressComponentFactory::class.java]
                ?.get() as? PopularClassicDayExpressComponentFactory
        }
        componentFactory?.create(componentDependencies())
            ?: throw IllegalStateException("Cannot create dependency ${PopularClassicDayExpressComponentFactory::class.java}")
    }

    private val viewBinding by viewBinding(FragmentPopularClassicDayExpressBinding::bind)

    /**
     * The factory receives the component's view model dependencies and this fragment as
     * saved-state owner, so first access also forces the component to be built.
     */
    private val viewModel: PopularClassicDayExpressViewModel by viewModels {
        SavedStateViewModelFactory(
            fragmentComponent.viewModelDependencies,
            this,
        )
    }

    /**
     * Click callbacks forward add-to-coupon and all-day-express taps straight to the view model.
     * The adapter lives as long as the fragment, not its view, and onDestroyView detaches it from
     * the RecyclerView.
     */
    private val recyclerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PopularClassicDayExpressAdapter(
            fragmentComponent.adapterDependencies,
            viewModel::onAddExpressEventsToCouponClick,
            viewModel::onClickAllDayExpress,
        )
    }

    /**
     * Always true, because useBackHandling is initialized to true and never reassigned.
     */
    override val shouldHandleBack: Boolean get() = useBackHandling

    private val useBackHandling: Boolean = true

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Starts with the shimmer stopped and hidden, so nothing animates until a Shimmer state
        // with show set to true arrives.
        hideShimmer()
        fragmentComponent.backHandler.attach(this, viewModel)
        setupRecycler()
    }

    override fun observeData() {
        val screenState = viewModel.screenState
        val lifecycleOwner = viewLifecycleOwner
        // flowWithLifecycle cancels collection below RESUMED and restarts it on resume, so UI
        // updates are applied only while the screen is in the foreground.
        lifecycleOwner.lifecycleScope.launch {
            screenState
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect { state ->
                    handleScreenUiState(state)
                }
        }
    }

    private fun handleScreenUiState(state: PopularClassicDayExpressViewModel.ScreenUiState) {
        when (state) {
            is PopularClassicDayExpressViewModel.ScreenUiState.Shimmer -> {
                showShimmer(state.show)
            }

            is PopularClassicDayExpressViewModel.ScreenUiState.Content -> {
                showItems(state.items)
            }

            is PopularClassicDayExpressViewModel.ScreenUiState.EmptyState -> {
                showEmptyState(state.lottieConfig)
            }

            is PopularClassicDayExpressViewModel.ScreenUiState.EmptyStateWithConfig -> {
                showEmptyStateWithConfig(state.lottieConfig)
            }
        }
    }

    private fun showShimmer(show: Boolean) {
        if (show) {
            // Clearing items first keeps stale rows from staying under the placeholder.
            recyclerAdapter.setItems(emptyList())
            viewBinding.shimmer.root.isVisible = true
            viewBinding.shimmer.root.startShimmer()
            viewBinding.lottieEmptyView.isVisible = false
        } else {
            hideShimmer()
        }
    }

    private fun showItems(items: List<AdapterItem>) {
        viewBinding.lottieEmptyView.isVisible = false
        val shimmer = viewBinding.shimmer
        // If the shimmer is still showing, it is hidden only in the setItems completion callback,
        // so the placeholder stays until the new list has been applied.
        if (shimmer.root.isVisible) {
            recyclerAdapter.setItems(items) {
                hideShimmer()
            }
        } else {
            recyclerAdapter.setItems(items)
        }
    }

    private fun showEmptyState(lottieConfig: LottieErrorConfig) {
        hideShimmer()
        recyclerAdapter.setItems(emptyList())
        viewBinding.lottieEmptyView.updateConfig(lottieConfig)
        viewBinding.lottieEmptyView.isVisible = true
    }

    /**
     * Runs the same steps as showEmptyState, used for the EmptyStateWithConfig state.
     */
    private fun showEmptyStateWithConfig(lottieConfig: LottieErrorConfig) {
        hideShimmer()
        recyclerAdapter.setItems(emptyList())
        viewBinding.lottieEmptyView.updateConfig(lottieConfig)
        viewBinding.lottieEmptyView.isVisible = true
    }

    private fun setupRecycler() = with(viewBinding.recyclerView) {
        configureLayoutManager()
        // With no item animator, list replacements appear at once instead of animating.
        itemAnimator = null
        adapter = recyclerAdapter
        addSpacingDecoration()
    }

    private fun RecyclerView.configureLayoutManager() {
        // Declares that adapter content changes do not alter the RecyclerView's own size.
        setHasFixedSize(true)
        layoutManager = if (AndroidUtilities.isTablet(context)) {
            GridLayoutManager(context, 2).apply {
                // On tablets the header spans both columns
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val items = recyclerAdapter.items
                        // For example, a header at position 0 takes both columns, and items at
                        // positions 1 and 2 share the next row. getOrNull yields span 1 for a
                        // position past the current items instead of throwing.
                        return when (items.getOrNull(position)) {
                            is DayExpressHeaderUiItem -> 2
                            else -> 1
                        }
                    }
                }
            }
        } else {
            GridLayoutManager(context, 1)
        }
    }

    private fun RecyclerView.addSpacingDecoration() {
        // Uses the same isTablet check as the layout manager, so the spacing matches the column
        // count.
        if (AndroidUtilities.isTablet(context)) {
            addItemDecoration(TabletSpacingDecoration(resources))
        } else {
            addItemDecoration(PhoneSpacingDecoration(resources))
        }
    }

    private fun hideShimmer() {
        val shimmer = viewBinding.shimmer
        shimmer.root.stopShimmer()
        shimmer.root.isVisible = false
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the destroyed view hierarchy be released while the
        // fragment-scoped adapter is kept for the next view.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
