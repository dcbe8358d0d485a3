/*
 * Shows paged casino brand search results in a three-column grid inside a parent search screen.
 * The query flows from the parent's shared view model into this view model's search, whose paging
 * data goes to the adapter while its screen state switches between the list and the empty view.
 * Adapter load states are reduced to one error or a final item count and reported back to the view
 * model. The app bar observer is attached only between onResume and onPause, and a
 * keyboard-padding listener lives from onInitView to onDestroyView.
 */
package org.melvorix.search.impl.presentation.casino_brands

import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import appdi.ComponentProvider
import appdi.ancestorOf
import org.melvorix.search.impl.databinding.CasinoProviderSearchFragmentBinding
import org.melvorix.search.impl.presentation.casino_provider.CasinoProviderAppBarObserver
import org.melvorix.search.impl.presentation.casino_brands.adapter.CasinoBrandSearchAdapter
import org.melvorix.search.impl.presentation.screen.SectionSearchSharedViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.disableAnimations
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.utils.observeWithLifecycleLatest
import org.melvorix.ui_common.viewcomponents.recycler.decorators.GridSpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import searchdi.CasinoBrandSearchComponentFactory
import searchres.SearchLayouts
import uires.DimenRes

class CasinoBrandSearchFragment : BaseFragment(SearchLayouts.casino_provider_search_fragment) {

    override val isBackEnabled: Boolean get() = true

    private val binding by viewBinding(CasinoProviderSearchFragmentBinding::bind)

    /**
     * Built on first access from the application's factory map; error throws IllegalStateException
     * if the application is not a ComponentProvider or has no factory of this type, and
     * requireActivity throws if the fragment is not attached yet.
     */
    private val searchComponent by lazy {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val factory = componentProvider.componentFactories()[CasinoBrandSearchComponentFactory::class.java]
                ?.get() as? CasinoBrandSearchComponentFactory
            if (factory != null) {
                return@lazy factory.create(ancestorOf(this))
            }
        }
        error("Cannot create dependency ${CasinoBrandSearchComponentFactory::class.java}")
    }

    /**
     * Scoped to this fragment; its factory comes from searchComponent, so the first access to the
     * view model also builds the component.
     */
    private val viewModel: CasinoBrandSearchViewModel by viewModels {
        SavedStateViewModelFactory(searchComponent.viewModelFactory, this)
    }
    /**
     * Scoped to the parent fragment so sibling sections see the same query; requireParentFragment
     * throws if this fragment is not nested in another fragment.
     */
    private val sharedViewModel: SectionSearchSharedViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Created without synchronization, so it should only be touched from the main thread.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        CasinoBrandSearchAdapter(
            onClick = viewModel::onBrandClick,
        )
    }

    /**
     * Only query changes matter here: each one scrolls the grid back to the top, and every other
     * callback does nothing.
     */
    private val appBarObserver by lazy(LazyThreadSafetyMode.NONE) {
        CasinoProviderAppBarObserver(
            adapter = adapter,
            onCategoryClick = {},
            onSearchQueryChanged = { _, _ -> scrollToTop() },
            onHiddenSearchResultsChanged = { _, _ -> },
            onScreenTypeChanged = { _, _ -> },
            onSearchBarHeightChanged = { _, _, _ -> },
        )
    }

    // The load-state listener added for the current view, removed in onDestroyView.
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    // Re-applies the bottom padding while the empty view or the bottom space is shown.
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (binding.lottieEmptyView.isVisible || binding.bottomSpace.root.isVisible) {
            applyBottomPadding()
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Pairs with the reset in onPause, so every new view starts from a reset view model.
        viewModel.reset()
        // The listener sits on the activity's root view, which outlives this fragment's view, so
        // it must be removed in onDestroyView or it would keep reading a binding whose view is
        // gone.
        activity?.window?.decorView?.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        setupRecyclerView()
    }

    override fun onObserveData() {
        // The latest-value variant lets a new PagingData replace the previous submitData call,
        // which suspends while that generation is active.
        viewModel
            .pagingData()
            .observeWithLifecycleLatest(
                lifecycleOwner = viewLifecycleOwner,
                minActiveState = Lifecycle.State.STARTED,
                action = { adapter.submitData(it) },
            )
        viewModel
            .screenState()
            .observeWithLifecycle(
                owner = viewLifecycleOwner,
                minActiveState = Lifecycle.State.STARTED,
                action = { renderState(it) },
            )
        sharedViewModel
            .searchQuery()
            .observeWithLifecycle(
                owner = viewLifecycleOwner,
                minActiveState = Lifecycle.State.STARTED,
                action = viewModel::search,
            )
    }

    fun setupRecyclerView() = with(binding) {
        // Source states are checked before the combined ones, and append before prepend before
        // refresh, so only the first error found is forwarded.
        val listener: (CombinedLoadStates) -> Unit = listener@{ loadState ->
            val error = (loadState.source.append as? LoadState.Error)
                ?: (loadState.source.prepend as? LoadState.Error)
                ?: (loadState.source.refresh as? LoadState.Error)
                ?: (loadState.append as? LoadState.Error)
                ?: (loadState.prepend as? LoadState.Error)
                ?: (loadState.refresh as? LoadState.Error)

            error?.let { viewModel.onError(it.error) }

            if (loadState.refresh !is LoadState.Loading) {
                adapter.itemCount
            }

            // The count is reported only once a load finishes without errors; e.g. a completed
            // refresh with 12 brands calls onListSize(12), while a failed refresh reports no size.
            if (loadState.refresh is LoadState.Loading || error != null) {
                return@listener
            }

            adapter.itemCount.let(viewModel::onListSize)
        }
        adapter.addLoadStateListener(listener)
        loadStateListener = listener

        with(recyclerView) {
            adapter = this@CasinoBrandSearchFragment.adapter
            disableAnimations()
            animation = null
            setHasFixedSize(true)
            // The span count of 3 must match spanCount in the decoration below, or the spacing
            // would not line up with the columns.
            layoutManager = GridLayoutManager(context, 3)

            val spacing = resources.getDimensionPixelSize(DimenRes.space_8)
            addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount = 3,
                    spacing = spacing,
                )
            )
        }
    }

    /**
     * Empty and Error both show the empty view with the state's own config; Loading hides both
     * views; Idle leaves the views as they are.
     */
    fun renderState(state: CasinoBrandSearchViewModel.UiState) {
        when (state) {
            is CasinoBrandSearchViewModel.UiState.Empty -> {
                binding.lottieEmptyView.config = state.config
                binding.lottieEmptyView.isVisible = true
                binding.recyclerView.isVisible = false
            }

            is CasinoBrandSearchViewModel.UiState.Error -> {
                binding.lottieEmptyView.config = state.config
                binding.lottieEmptyView.isVisible = true
                binding.recyclerView.isVisible = false
            }

            is CasinoBrandSearchViewModel.UiState.Loading -> {
                binding.recyclerView.isVisible = false
                binding.lottieEmptyView.isVisible = false
            }

            is CasinoBrandSearchViewModel.UiState.Content -> {
                binding.lottieEmptyView.isVisible = false
                binding.recyclerView.isVisible = true
            }

            is CasinoBrandSearchViewModel.UiState.Idle -> Unit
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the same listener instance that onInitView added.
        activity?.window?.decorView?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        loadStateListener?.let { adapter.removeLoadStateListener(it) }
        loadStateListener = null
    }

    override fun onPause() {
        // Detached before the reset, so query changes no longer scroll this list while the
        // fragment is paused.
        appBarObserver.detach()
        viewModel.reset()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        appBarObserver.attach()
    }

    override fun scrollToTop() {
        binding.recyclerView.scrollToPosition(0)
    }

    // Uses the keyboard height as bottom padding while the keyboard is shown.
    private fun applyBottomPadding() = with(binding.bottomSpace.root) {
        // Root insets are null before the view is attached to a window; the keyboard then counts
        // as hidden and the padding falls back to space_72. With the keyboard shown and an 800 px
        // bottom inset, the padding becomes 800.
        val keyboardIsVisible = ViewCompat.getRootWindowInsets(binding.root)
            ?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        val keyboardHeight = ViewCompat.getRootWindowInsets(binding.root)
            ?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
        val bottomPadding = if (!keyboardIsVisible) {
            this@CasinoBrandSearchFragment.resources.getDimensionPixelOffset(DimenRes.space_72)
        } else {
            keyboardHeight
        }
        setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
    }

    companion object {

        /**
         * Takes no arguments; all state comes from the view models.
         */
        fun newInstance(): Fragment {
            return CasinoBrandSearchFragment()
        }
    }
}
