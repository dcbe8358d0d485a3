/*
 * Shows a list of sports in a RecyclerView and connects it to its own SportItemsViewModel and to a
 * FeedsSharedViewModel kept by a parent store owner. The DI component is built lazily from the
 * application's ComponentProvider, using the fragment key and the screen type, and it supplies the
 * view model factory. onInitView attaches the adapter and listeners, then onObserveData collects
 * the view model flows while the view is at least STARTED and pushes items, selection, empty
 * states and custom actions into the adapter and views. Selected ids are saved as a long array in
 * onSaveInstanceState and handed back to the view model in onCreate.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.all

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import commonresources.StringResources
import di.ComponentProvider
import di.requireKey
import feedbinding.FragmentSportsFeedBinding
import feedresources.LayoutResources
import feedsowner.FeedsViewModelStoreOwnerProvider
import kotlinx.coroutines.launch
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.presentation.feeds.child.AbstractItemsViewModel
import org.melvorix.feed.linelive.presentation.feeds.screen.FeedsSharedViewModel
import org.melvorix.feed.linelive.presentation.utils.BundleLineLiveScreenType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import sportsfeed.SportsFeedAdapter
import sportsfeeddi.SportsFeedComponent
import sportsfeeddi.SportsFeedComponentFactory
import sportsfeedmodels.ItemModel
import kotlin.collections.toLongArray

class SportItemsFragment :
    BaseFragment(LayoutResources.fragment_sports_feed) {

    override val hasToolbar: Boolean = true

    /**
     * Built on first use. It throws IllegalStateException if the application is not a
     * ComponentProvider or has no SportsFeedComponentFactory registered. It reads screenType, so
     * that property must already be set, as newInstance does.
     */
    private val feedsSportsComponent: SportsFeedComponent by lazy {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        val factory = componentProvider?.dependencies?.get(SportsFeedComponentFactory::class.java)?.get()
            as? SportsFeedComponentFactory
            ?: throw IllegalStateException("Cannot create dependency ${SportsFeedComponentFactory::class.java}")
        factory.create(
            requireKey(),
            screenType
        )
    }

    private val viewBinding by viewBinding(FragmentSportsFeedBinding::bind)

    private val adapter by lazy {
        provideAdapter()
    }

    /**
     * The factory lambda touches feedsSportsComponent, so the first access to viewModel is also
     * what builds the component.
     */
    private val viewModel: SportItemsViewModel by viewModels {
        SavedStateViewModelFactory(feedsSportsComponent.viewModelFactory(), this)
    }

    /**
     * The store owner comes from FeedsViewModelStoreOwnerProvider rather than this fragment.
     * Filter, query and multiselect state therefore live in a view model that other fragments can
     * reach too.
     */
    private val sharedViewModel: FeedsSharedViewModel by viewModels(
        ownerProducer = { FeedsViewModelStoreOwnerProvider.provide(this) }
    )

    private var screenType: LineLiveScreenType by BundleLineLiveScreenType("SCREEN_TYPE_KEY")

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        // With PREVENT_WHEN_EMPTY, RecyclerView holds off restoring the saved scroll position
        // until the adapter has items, so after recreation the list returns to the same row once
        // data arrives.
        adapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        viewBinding.recyclerView.adapter = adapter
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(viewBinding.recyclerView.context)
        viewBinding.refresh.setOnRefreshListener(viewModel::onRefresh)
        // A tap on the selected-amount label calls onRetry on the view model.
        viewBinding.selectedView.selectedAmount.setOnClickListener {
            viewModel.onRetry()
        }

        sharedViewModel.setFilterEnabled(true)
    }

    override fun inject() {
        super.inject()

        feedsSportsComponent.inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()
        val refresh = viewBinding.refresh
        // Each flow gets its own coroutine because collect suspends for good; one shared coroutine
        // would only ever reach the first flow. flowWithLifecycle pauses collection below STARTED
        // and restarts it when the view is started again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.refreshingState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { refresh.isRefreshing = it }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.dataContainerState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { onDataContainerState(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actions.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { onViewAction(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.itemsState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { onItems(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectionState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { onSelectionState(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.multiselectState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { onMultiselectState(it) }
        }

        // The view model is read once into a local, and the query collector below calls that same
        // instance.
        val itemsViewModel = viewModel
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.queryState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { itemsViewModel.onQueryChanged(it) }
        }
    }

    private fun provideAdapter(): SportsFeedAdapter =
        SportsFeedAdapter(
            { id -> viewModel.onItemClick(javaClass.simpleName, id) },
            viewModel::onSelectionCountChanged
        )

    private fun onViewAction(action: AbstractItemsViewModel.ViewAction) {
        when (action) {
            is AbstractItemsViewModel.ViewAction.CustomAction -> handleCustomAction(action.action)
            else -> Unit
        }
    }

    private fun handleCustomAction(customAction: AbstractItemsViewModel.ViewAction.Action) {
        // Only SportItemsViewModel.CustomAction values are acted on; any other Action is ignored.
        if (customAction is SportItemsViewModel.CustomAction) {
            when (customAction) {
                is SportItemsViewModel.CustomAction.Single -> adapter.updateCustom(customAction.value)
                is SportItemsViewModel.CustomAction.Multi -> sharedViewModel.onMultiAction(
                    customAction.first,
                    customAction.second,
                    customAction.third
                )
            }
        }
    }

    private fun onDataContainerState(state: AbstractItemsViewModel.DataState) {
        when (state) {
            is AbstractItemsViewModel.DataState.Lottie ->
                showLottieEmpty(state.config)
            is AbstractItemsViewModel.DataState.LottieWithAction ->
                showLottieEmpty(state.config)
            AbstractItemsViewModel.DataState.Hidden ->
                hideLottieEmpty()
        }
    }

    private fun showLottieEmpty(lottieConfig: LottieErrorConfig) {
        viewBinding.lottieEmptyView.setConfig(lottieConfig)
        viewBinding.lottieEmptyView.visibility = View.VISIBLE
    }

    private fun hideLottieEmpty() {
        viewBinding.lottieEmptyView.visibility = View.GONE
    }

    private fun onItems(it: List<ItemModel>) {
        adapter.updateItems(it)
    }

    /**
     * The flag goes to both the view model and the adapter so that selection handling and the
     * list's display mode stay in step.
     */
    private fun onMultiselectState(it: Boolean) {
        viewModel.setMultiselect(it)
        adapter.setMultiselect(it)
    }

    private fun onSelectionState(it: SportItemsViewModel.SelectionState) {
        // Starts false so the Hidden branch does not need to set it.
        var isAllSelected = false
        when (it) {
            is SportItemsViewModel.SelectionState.Hidden -> {
                viewBinding.selectedView.root.visibility = View.GONE
                // Hiding the bar also clears the adapter's selection with an empty set.
                adapter.updateSelection(emptySet(), false)
            }
            is SportItemsViewModel.SelectionState.Visible -> {
                viewBinding.selectedView.root.visibility = View.VISIBLE
                viewBinding.selectedView.selectedAmount.text =
                    getString(StringResources.seleceted_amount, it.selectedCount, it.totalCount)
                // For example, 3 of 3 selected gives true, while 2 of 3 gives false.
                isAllSelected = it.totalCount == it.selectedCount
                adapter.updateSelection(it.selectedIds, isAllSelected)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation savedInstanceState is null, so nothing is restored. The key is only
        // present when selection was Visible at save time.
        savedInstanceState?.let {
            val longArray = it.getLongArray("SELECTED_IDS_RESTORE_KEY")
            if (longArray != null) {
                viewModel.restoreSelection(longArray)
            }
        }
    }

    override fun onDestroyView() {
        // The adapter is held by the fragment and outlives the view. Detaching it here stops it
        // from keeping a reference to the destroyed RecyclerView.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only a Visible state is written. When selection is Hidden the key is left out, so
        // onCreate skips restoring it.
        val selectedState = viewModel.currentSelectionState
        if (selectedState is SportItemsViewModel.SelectionState.Visible) {
            outState.putLongArray(
                "SELECTED_IDS_RESTORE_KEY",
                selectedState.selectedIds.toLongArray()
            )
        }
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Sets screenType before the fragment is attached. The DI component later reads it through
         * feedsSportsComponent.
         */
        fun newInstance(screenType: LineLiveScreenType): SportItemsFragment {
            return SportItemsFragment().apply {
                this.screenType = screenType
            }
        }
    }
}
