/*
 * Shows either popular search hints as chips or a grid of search results under a parent search
 * screen, switching between them from the ViewModel's screen state. The query typed in the parent
 * arrives through the shared ViewModel and is passed to this ViewModel's onSearchQuery. Action
 * states can send a query back to the parent or scroll the list to the top. The adapter and the
 * card decoration must always be given the same item list, so that each decoration reads the items
 * the adapter shows. snackbarManager is a lateinit set by component.inject, so injectDependencies
 * must run before onInitView uses it.
 */
package org.melvorix.search.impl.presentation.events

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cards.GameCardItem
import colors.ColorCompat
import commonresources.AttrResources
import commonresources.DimenRes
import databinding.FragmentSearchPopularEventsBinding
import dependencies.HasDependencies
import dependencies.fragmentDependencies
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.search.impl.presentation.events.SearchPopularEventsViewModel.ActionUiState
import org.melvorix.search.impl.presentation.events.SearchPopularEventsViewModel.ScreenUiState
import org.melvorix.search.impl.presentation.screen.SectionSearchSharedViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.applyDefaultConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.decorators.VerticalSpannableRecyclerItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewcomponents.views.MultiLineChipsListView
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import searchdi.SearchPopularEventsComponentFactory
import searchitems.SearchEventItem
import searchitems.SearchHeaderItem
import searchresources.SearchLayouts
import searchscreen.SearchContentTouchListener

class SearchPopularEventsFragment : BaseFragment(SearchLayouts.fragment_search_popular_events) {

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding by viewBinding(FragmentSearchPopularEventsBinding::bind)

    /**
     * The ViewModel factory comes from the component, wrapped so the ViewModel can use saved state
     * with this fragment as owner.
     */
    private val viewModel by viewModels<SearchPopularEventsViewModel>(
        factoryProducer = { SavedStateViewModelFactory(component.viewModelFactory(), this) }
    )
    /**
     * Scoped to the parent fragment, so it is shared with the parent search screen;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val sharedViewModel by viewModels<SectionSearchSharedViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Built on first use from the application's dependency providers. If the application is not
     * HasDependencies, has no provider, or the provider returns another type, this throws
     * IllegalStateException.
     */
    private val component by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val factory = (application as? HasDependencies)
            ?.dependencyProviders()
            ?.get(SearchPopularEventsComponentFactory::class.java)
            ?.get() as? SearchPopularEventsComponentFactory
        factory?.create(fragmentDependencies(this))
            ?: throw IllegalStateException("Cannot create dependency ${SearchPopularEventsComponentFactory::class.java}")
    }

    /**
     * Stays null until addItemDecoration runs; updateItems uses it to give the decoration the
     * current items.
     */
    private var itemDecoration: SearchEventsItemDecoration? = null

    /**
     * Created once and kept for the fragment's life; the ViewModel serves as the item callback and
     * also handles the header's "all" button.
     */
    private val searchEventsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SearchEventsAdapter(
            component.imageManager(),
            viewModel,
            viewModel::onSearchEventsHeaderButtonAllClicked
        )
    }

    /**
     * Read again on each access: 2 columns on tablets, 1 otherwise.
     */
    private val spanCount
        get() = if (AndroidUtilities.isTablet(requireContext())) 2 else 1

    private val snackbarEnabled: Boolean = true
    override fun isSnackbarEnabled(): Boolean {
        return snackbarEnabled
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        setupRecyclerView()
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.refresh()
        }
        // A hint tap reports the hint to the ViewModel, closes the keyboard, records that it is
        // hidden, and passes the hint title to the shared ViewModel.
        binding.hintContainer.setItemClickListener { item ->
            viewModel.onHintClicked(javaClass.simpleName, item.id)
            AndroidUtilities.hideKeyboard(requireContext(), binding.hintContainer, 0)
            viewModel.setKeyboardVisible(false)
            sharedViewModel.selectHint(item.title)
        }

        component.analyticsDelegate().register(
            this,
            viewModel,
            AnalyticsEventModel.EntryPointType.Search()
        )
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    /**
     * Every collector stops with the view lifecycle. Screen state is collected only while RESUMED,
     * the others while STARTED. Queries from the parent feed viewModel.onSearchQuery, and the
     * ViewModel can answer with a SearchByQuery action.
     */
    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getScreenUiState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect(::handleUpdateScreenUiState)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getActionUiState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect(::handleActionUiState)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getRefreshState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect(::handleRefreshState)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.getQueryFlow()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect(viewModel::onSearchQuery)
        }
    }

    /**
     * Adds two decorations: vertical spacing around game cards and event items, and card
     * backgrounds with rounded corners whose layout depends on the item list passed through
     * updateItems.
     */
    private fun addItemDecoration(rv: RecyclerView) {
        val ctx = rv.context
        val spaceNoneHorizontal = ctx.resources.getDimensionPixelSize(DimenRes.space_0)
        val spaceSmallVertical = ctx.resources.getDimensionPixelSize(DimenRes.space_4)
        val spaceLarge = ctx.resources.getDimensionPixelSize(DimenRes.space_8)
        val cornerRadius = ctx.resources.getDimensionPixelSize(DimenRes.corner_radius_10).toFloat()
        rv.addItemDecoration(
            VerticalSpannableRecyclerItemDecoration(
                spaceSmallVertical,
                spaceNoneHorizontal,
                spaceSmallVertical,
                spaceSmallVertical,
                { it is GameCardItem || it is SearchEventItem },
                context = ctx
            )
        )
        val cardSideColor = ColorCompat.getAttrColor(ctx, AttrResources.groupBackground)
        val isTablet = AndroidUtilities.isTablet(requireContext())
        val itemDecoration = SearchEventsItemDecoration(
            cardSideColor = cardSideColor,
            cardRadius = cornerRadius,
            spaceSmallVertical = spaceSmallVertical,
            spaceTabletHorizontal = spaceLarge,
            spaceLargeTopMostVertical = spaceSmallVertical,
            isTablet = isTablet,
            isHeaderTopMostPredicate = { it is SearchHeaderItem },
            hasHeaderVisibilityMarginPredicate = { it is GameCardItem || it is SearchEventItem }
        )
        rv.addItemDecoration(itemDecoration)
        this.itemDecoration = itemDecoration
    }

    private fun setupRecyclerView() = with(binding.recyclerView) {
        applyDefaultConfig()
        // Touching the list notifies the parent search screen.
        setOnTouchListener { _, _ ->
            (parentFragment as? SearchContentTouchListener)?.onSearchContentTouched()
            // Returning false leaves the touch unconsumed, so scrolling still works.
            false
        }
        layoutManager =
            GridLayoutManager(context, spanCount).apply {
                // Phones have one column and need no lookup; on tablets createSpanSizeLookup
                // decides which items fill the row.
                if (AndroidUtilities.isTablet(requireContext())) {
                    spanSizeLookup = createSpanSizeLookup()
                }
            }
        adapter = searchEventsAdapter
        // No item animator, so updated items appear without change animations.
        itemAnimator = null
        this@SearchPopularEventsFragment.addItemDecoration(rv = this)
    }

    private fun handleRefreshState(isRefreshing: Boolean) {
        binding.swipeRefresh.isRefreshing = isRefreshing
    }

    /**
     * The adapter and the decoration get the same list, so positions in the decoration match the
     * adapter.
     */
    private fun updateItems(items: List<AdapterItem>) {
        searchEventsAdapter.setItems(items)
        itemDecoration?.setItems(items)
    }

    /**
     * Used for both Error and Empty. It hides the list and hints and clears the items so no stale
     * results stay in the adapter.
     */
    private fun showErrorState(lottieConfig: LottieConfig) {
        binding.recyclerView.isVisible = false
        binding.emptySearchView.isVisible = false
        binding.emptyViewError.isVisible = true
        binding.emptyViewError.setLottieConfig(lottieConfig)
        setHintVisible(false)
        updateItems(items = emptyList())
    }

    private fun setHintVisible(isHintVisible: Boolean) {
        binding.hintContainer.isVisible = isHintVisible
        binding.scrollHint.isVisible = isHintVisible
    }

    /**
     * Only the hint chips are shown; the result list is hidden and emptied.
     */
    private fun showPopularEvents(items: List<MultiLineChipsListView.Chip>) {
        binding.apply {
            emptyViewError.isVisible = false
            recyclerView.isVisible = false
            emptySearchView.isVisible = false
            hintContainer.setItems(items)
        }
        setHintVisible(true)
        updateItems(items = emptyList())
    }

    private fun showSearchResults(items: List<AdapterItem>) {
        binding.apply {
            emptyViewError.isVisible = false
            recyclerView.isVisible = true
            emptySearchView.isVisible = false
        }
        setHintVisible(false)
        updateItems(items = items)
    }

    private fun searchByQuery(query: String) {
        sharedViewModel.setQuery(query, true)
    }

    /**
     * Cards and event items take 1 of the 2 tablet columns, and everything else, such as headers,
     * takes the full row. For items [header, event, event, event] the spans are 2,1,1,1: the
     * header gets its own row, two events share the next row, and the third starts a new row.
     */
    fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (searchEventsAdapter.getItems()[position]) {
                    is GameCardItem,
                    is SearchEventItem -> 1

                    else -> 2
                }
            }
        }
    }

    /**
     * ScrollToTop jumps to position 0 without smooth scrolling.
     */
    fun handleActionUiState(actionUiState: ActionUiState) {
        when (actionUiState) {
            is ActionUiState.SearchByQuery -> searchByQuery(query = actionUiState.query)
            ActionUiState.ScrollToTop -> binding.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Pull-to-refresh is enabled only while results are shown. Empty and Error both go to
     * showErrorState, each with its own Lottie config.
     */
    fun handleUpdateScreenUiState(screenUiState: ScreenUiState) {
        binding.swipeRefresh.isEnabled = screenUiState is ScreenUiState.SearchResults
        when (screenUiState) {
            is ScreenUiState.Popular -> showPopularEvents(items = screenUiState.items)
            is ScreenUiState.Error -> showErrorState(lottieConfig = screenUiState.config)
            is ScreenUiState.Empty -> showErrorState(lottieConfig = screenUiState.config)
            is ScreenUiState.SearchResults -> showSearchResults(items = screenUiState.items)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter, which the fragment keeps longer than the view, from the
        // RecyclerView being destroyed.
        binding.recyclerView.adapter = null
    }

    override fun onStart() {
        super.onStart()
        // Detached again in onStop.
        snackbarManager.attach(this, isSnackbarEnabled())
    }

    override fun onStop() {
        super.onStop()
        // Root insets can be null when the view is not attached; the keyboard then counts as
        // hidden.
        val rootWindowInsets = ViewCompat.getRootWindowInsets(binding.root)
        viewModel.setKeyboardVisible(
            rootWindowInsets?.isVisible(WindowInsetsCompat.Type.ime()) == true
        )
        snackbarManager.detach(this)
    }

    companion object {
        /**
         * Simple class name, usable as a fragment transaction tag.
         */
        val TAG: String = SearchPopularEventsFragment::class.java.simpleName

        fun newInstance(): SearchPopularEventsFragment = SearchPopularEventsFragment()
    }
}
