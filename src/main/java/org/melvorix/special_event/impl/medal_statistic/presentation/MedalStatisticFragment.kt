/*
 * Shows a special event's medal statistics as a list with pull-to-refresh, a loading shimmer, an
 * animation for empty or failed results, and toolbar filter and search actions. The fragment
 * injects its view model through a dependency factory that the application provides, keyed by the
 * event id. It then passes user actions to the view model: refresh, back, filter, search text, and
 * a discipline picked in a child dialog. Two view-model flows are collected while the view is at
 * least STARTED. The UI-state flow decides which of list, shimmer and animation is visible and
 * whether the menu works, and the single-event flow opens the discipline picker. An adapter data
 * observer scrolls the list to the top on inserts and moves.
 */
package org.melvorix.special_event.impl.medal_statistic.presentation

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.IntArgument
import commonres.CommonIds
import commonres.StringResources
import di.ComponentProvider
import components.FragmentUtils
import di.MedalStatisticDependencyFactory
import di.MedalStatisticViewModelFactory
import androidx.appcompat.content.res.AppCompatResources
import eventres.EventIds
import eventres.LayoutRes
import javax.inject.Inject
import org.melvorix.ui_common.utils.KeyboardUtils
import org.melvorix.ui_common.utils.tintWithAttr
import kotlinx.coroutines.launch
import org.melvorix.special_event.impl.databinding.FragmentMedalStatisticBinding
import org.melvorix.special_event.impl.medal_statistic.presentation.adapters.MedalStatisticAdapter
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.utils.observeFragmentResult
import org.melvorix.ui_common.viewcomponents.recycler.listeners.AdapterDataChangeObserver
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewcomponents.views.search.SearchMaterialViewNew
import org.melvorix.ui_common.viewcomponents.views.search.SimpleSearchViewInputListener
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer
import uikitres.AttrRes
import uikitres.DrawableRes

/**
 * The layout resource handed to BaseFragment must be the one FragmentMedalStatisticBinding can
 * bind, since viewBinding binds this fragment's view with it.
 */
class MedalStatisticFragment : BaseFragment(LayoutRes.fragment_medal_statistic) {

    /**
     * Kept as a field so the data-change observer can scroll it; it stays null until onInitView
     * creates it, which is why the observer uses safe calls.
     */
    private var layoutManager: LinearLayoutManager? = null

    override val backEnabled = true

    /**
     * Stored in the fragment arguments under this key; newInstance writes it and
     * injectDependencies reads it, so it must be set before the fragment is attached.
     */
    private var eventId: Int by IntArgument("SPECIAL_EVENT_ID_BUNDLE_KEY")

    val viewBinding by viewBinding(FragmentMedalStatisticBinding::bind)

    /**
     * The factory lambda runs on first access of viewModel, so viewModelFactory must already be
     * injected by then.
     */
    val viewModel: MedalStatisticViewModel by viewModels {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    private val adapter = MedalStatisticAdapter()

    /**
     * Added to the dispatcher in onResume and removed in onPause, so the view model only handles
     * back presses while this fragment is resumed.
     */
    private val onBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.onGoBack()
            }
        }

    @Inject
    lateinit var viewModelFactory: MedalStatisticViewModelFactory

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        initToolbar()
        viewBinding.refreshLayout.setOnRefreshListener {
            // Passing true asks the view model for a forced reload.
            viewModel.update(true)
        }
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // Paired with the unregister in onDestroyView, so re-creating the view never stacks a
        // second observer on the same adapter.
        adapter.registerAdapterDataObserver(dataChangeObserver)
        viewBinding.rvMedalStatistic.apply {
            layoutManager = this@MedalStatisticFragment.layoutManager
            // No item animations run, so replaced rows appear at once.
            itemAnimator = null
            adapter = this@MedalStatisticFragment.adapter
        }

        // The picker returns the chosen discipline id under the same key as the request; a result
        // without that string is ignored.
        observeFragmentResult("KEY_PICKER_SELECTED_DISCIPLINE_REQUEST") { _, bundle ->
            bundle.getString("KEY_PICKER_SELECTED_DISCIPLINE_REQUEST")?.let { itemId ->
                viewModel.onDisciplineSelected(itemId)
            }
        }
    }

    /**
     * The factory is looked up in the application's component map; if the application is not a
     * ComponentProvider, has no such entry or returns another type, the fragment throws rather
     * than run without a view model factory.
     */
    override fun injectDependencies() {
        super.injectDependencies()
        ((requireActivity().application as? ComponentProvider)
            ?.componentFactories()?.get(MedalStatisticDependencyFactory::class.java)?.get()
            as? MedalStatisticDependencyFactory)
            ?.create(
                FragmentUtils.getRouter(this),
                eventId,
                TAG
            )?.inject(this)
            ?: throw IllegalStateException("Cannot create dependency ${MedalStatisticDependencyFactory::class.java}")
    }

    /**
     * Both collections are bound to the view lifecycle: they pause below STARTED and stop when the
     * view is destroyed.
     */
    override fun onObserveData() {
        val uiStateFlow = viewModel.getUiState()
        val uiStateOwner = viewLifecycleOwner
        uiStateOwner.lifecycleScope.launch {
            uiStateFlow.flowWithLifecycle(uiStateOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleUiState(it) }
        }

        val singleEventsFlow = viewModel.getEventSingleEvents()
        val singleEventsOwner = viewLifecycleOwner
        singleEventsOwner.lifecycleScope.launch {
            singleEventsFlow.flowWithLifecycle(singleEventsOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleSingleEvents(it) }
        }
    }

    private fun showShimmer() {
        viewBinding.shimmer.root.isVisible = true
        viewBinding.shimmer.root.startShimmer()
    }

    private fun hideShimmer() {
        viewBinding.shimmer.root.isVisible = false
        viewBinding.shimmer.root.stopShimmer()
    }

    /**
     * Every branch sets the list, shimmer, empty-state block, animation, refresh control and menu
     * state itself, so the screen never depends on the previous state.
     */
    fun handleUiState(uiState: MedalStatisticUiStateModel) {
        when (uiState) {
            MedalStatisticUiStateModel.Loading -> {
                // With no rows yet, loading shows the shimmer and hides the list; with rows
                // already shown, the list stays and the refresh spinner marks the reload.
                if (adapter.items.isEmpty()) {
                    with(viewBinding) {
                        refreshLayout.isRefreshing = false
                        refreshLayout.isEnabled = false
                        emptyState.root.isVisible = false
                        showShimmer()
                        rvMedalStatistic.isGone = true
                    }
                } else {
                    with(viewBinding) {
                        rvMedalStatistic.isVisible = true
                        refreshLayout.isEnabled = true
                        refreshLayout.isRefreshing = true
                        emptyState.root.isVisible = true
                        hideShimmer()
                    }
                }
                viewBinding.levLottie.isVisible = false
                disableMenuItems()
            }

            is MedalStatisticUiStateModel.Content -> {
                // The whole list is replaced and a full-change notification is sent instead of
                // item-level ones.
                adapter.items = uiState.items
                adapter.notifyDataSetChanged()
                with(viewBinding) {
                    refreshLayout.isRefreshing = false
                    refreshLayout.isEnabled = true
                    levLottie.isVisible = false
                    setFilterIcon(uiState.filterApplied)

                    // Content can arrive while a reload is still running; the menu stays locked
                    // until isLoading becomes false.
                    if (uiState.isLoading) {
                        disableMenuItems()
                    } else {
                        enableMenuItems()
                    }

                    emptyState.root.isVisible = true
                    hideShimmer()
                    rvMedalStatistic.isVisible = true
                }
            }

            is MedalStatisticUiStateModel.Empty -> {
                with(viewBinding) {
                    levLottie.isVisible = true
                    refreshLayout.isRefreshing = false
                    refreshLayout.isEnabled = false
                    levLottie.setConfig(uiState.config)
                    enableMenuItems()
                    rvMedalStatistic.isGone = true
                    emptyState.root.isGone = true
                    hideShimmer()
                }
            }

            is MedalStatisticUiStateModel.Error -> {
                viewBinding.levLottie.isVisible = true
                disableMenuItems()
                viewBinding.levLottie.setConfig(uiState.config)
                // Emptying the items makes the next Loading state take the shimmer branch instead
                // of the refresh-spinner branch.
                adapter.items = emptyList()
                viewBinding.refreshLayout.isRefreshing = false
                viewBinding.refreshLayout.isEnabled = false
                viewBinding.emptyState.root.isGone = true
                hideShimmer()
                viewBinding.rvMedalStatistic.isGone = true
            }
        }
    }

    fun handleSingleEvents(singleEvent: SingleEvent) {
        when (singleEvent) {
            is SingleEvent.Picker -> {
                DisciplinePickerDialog.show(
                    childFragmentManager,
                    singleEvent.items,
                    singleEvent.selectedId
                )
                // Reported right after the dialog is shown; SingleEvent.None needs no handling.
                viewModel.onSingleEventHandled()
            }

            SingleEvent.None -> {}
        }
    }

    private fun initToolbar() {
        with(viewBinding) {
            toolbar.setNavigationOnClickListener {
                viewModel.onGoBack()
            }

            // Returns true only for the filter and search ids, leaving any other item to default
            // handling.
            toolbar.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    CommonIds.filter -> {
                        viewModel.onFilterClicked()
                        true
                    }

                    CommonIds.search -> {
                        viewModel.onSearchClicked()
                        true
                    }

                    else -> false
                }
            }

            // Initialize search view
            val searchView = getSearchView()
            searchView?.apply {
                // Lets the search view span the whole toolbar width.
                maxWidth = Int.MAX_VALUE
                requestFocus()
                // Posted so the keyboard is requested once the view is laid out and focus has been
                // applied.
                post { activity?.currentFocus?.let { KeyboardUtils.showKeyboard(it) } }
                // Each query change goes to the view model; the second callback hides the
                // keyboard.
                setOnQueryTextListener(
                    SimpleSearchViewInputListener(
                        viewModel::onSearchQueryChanged,
                        this::hideKeyboard
                    )
                )
                // The search field is prefilled with the country-search text resource.
                setText(StringResources.search_by_country)
            }
        }
    }

    /**
     * Null when the menu has no search item or its action view is not a SearchMaterialViewNew.
     */
    private fun getSearchView(): SearchMaterialViewNew? =
        viewBinding.toolbar.menu.findItem(CommonIds.search)?.actionView as? SearchMaterialViewNew

    fun setFilterIcon(filterApplied: Boolean) {
        val iconRes = if (filterApplied) {
            DrawableRes.ic_glyph_filter_active
        } else {
            DrawableRes.ic_glyph_filter_inactive
        }

        val icon = AppCompatResources.getDrawable(requireContext(), iconRes)
        // Only the active icon is tinted with the primary theme attribute; the inactive icon keeps
        // its own colors.
        if (filterApplied) {
            icon?.tintWithAttr(requireContext(), AttrRes.uikitPrimary)
        }
        // Replaces the toolbar icon on every Content state, so it follows filterApplied each time
        // the list is redrawn.
        viewBinding.toolbar.menu.findItem(EventIds.filter).icon = icon
    }

    // Disabled items are shown with a half-transparent icon
    fun disableMenuItems() {
        // Items missing from the menu are skipped by the safe calls.
        viewBinding.toolbar.menu.findItem(EventIds.filter)?.apply {
            isEnabled = false
            icon?.alpha = 128
        }
        viewBinding.toolbar.menu.findItem(EventIds.search)?.apply {
            isEnabled = false
            icon?.alpha = 128
        }
    }

    fun enableMenuItems() {
        // Restores full opacity (255 of 255) and re-enables both items, undoing disableMenuItems.
        viewBinding.toolbar.menu.findItem(EventIds.filter)?.apply {
            isEnabled = true
            icon?.alpha = 255
        }
        viewBinding.toolbar.menu.findItem(EventIds.search)?.apply {
            isEnabled = true
            icon?.alpha = 255
        }
    }

    override fun onDestroyView() {
        // Unregistered before the view is torn down, while the adapter field still outlives the
        // view.
        adapter.unregisterAdapterDataObserver(dataChangeObserver)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback here keeps the back press from reaching this fragment while
        // another screen is on top.
        onBackPressedCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Registered again on every resume, matching the removal in onPause.
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    // Keeps the list scrolled to the top when items are inserted or moved
    private val dataChangeObserver: AdapterDataChangeObserver =
        AdapterDataChangeObserver(
            onInserted = { _, _ ->
                layoutManager?.scrollToPosition(0)
            },
            onMoved = { fromPosition, toPosition, _ ->
                layoutManager?.scrollToPosition(if (fromPosition == 0) 0 else toPosition)
            }
        )

    companion object {

        // Passed to the dependency factory together with the router and event id.
        val TAG: String = MedalStatisticFragment::class.java.simpleName

        // The event id goes into the arguments before the fragment is attached, where
        // injectDependencies reads it.
        fun newInstance(eventId: Int): Fragment = MedalStatisticFragment().apply {
            this.eventId = eventId
        }
    }
}
