/*
 * Connects a stage standings table screen to its view model. onInitView stores the toolbar,
 * binding and view model, then attaches the adapters and listeners. observe then starts three
 * collectors tied to the view lifecycle, one each for screen state, one-off effects and filter
 * state. The scrollable body table leads two other views: vertical scrolls are replayed on the
 * shadows list and update the sticky group title, while horizontal scrolls are replayed on the
 * column header and toggle the edge shadows. onInitView must run before observe and before the
 * shadow adapter is first read, because both rely on the lateinit fields it sets.
 */
package org.melvorix.statistic.stage.impl.stagetable.presentation

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import statistic.R
import uikit.R as UiKitR
import databinding.StageTableBinding
import model.ShadowUiModel
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.GroupMultiSelectBottomSheet
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.adapter.StageTableShadowAdapter
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.adapter.StickyHeaderItemDecorator
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.adapter.StageTableHeaderAdapter
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.adapter.StageTableBodyAdapter
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.viewmodel.StageTableViewModel
import org.melvorix.ui_common.utils.Timeout
import org.melvorix.ui_common.utils.setThrottledMenuItemClickListener
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.model.Cell
import org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view.model.CellValue
import org.melvorix.uikit.components.toolbar.Toolbar
import org.melvorix.uikit.utils.hideShimmer
import org.melvorix.uikit.utils.showShimmer

class StageTableFragmentDelegate {
    private lateinit var viewModel: StageTableViewModel
    private lateinit var binding: StageTableBinding
    private lateinit var toolbar: Toolbar

    /**
     * The adapter is built lazily on first access, which must come after onInitView has set
     * binding, or reading binding.rvTables throws on the uninitialized lateinit.
     */
    private val shadowAdapterLazy = lazy { StageTableShadowAdapter(binding.rvTables) }
    private val shadowAdapter by shadowAdapterLazy
    /**
     * Both stay null until onInitView creates them; the Content branch updates them through safe
     * calls, so a null adapter just means no update.
     */
    private var bodyAdapter: StageTableBodyAdapter? = null
    private var headerAdapter: StageTableHeaderAdapter? = null

    fun onInitView(
        toolbar: Toolbar,
        binding: StageTableBinding,
        viewModel: StageTableViewModel,
    ) {
        this.binding = binding
        this.viewModel = viewModel
        this.toolbar = toolbar

        toolbar.setNavigationOnClickListener {
            onNavigationClick(viewModel, it)
        }
        // Menu clicks go through a throttled listener with Timeout.TIMEOUT_500, so quick repeated
        // taps on info or filter are not all forwarded to the view model.
        toolbar.setThrottledMenuItemClickListener(
            timeout =  Timeout.TIMEOUT_500
        ) { item ->
            when (item.itemId) {
                R.id.info -> {
                    viewModel.onInfoClicked()
                }
                R.id.filter -> {
                    viewModel.onFilterClicked()
                }
            }
            // Returning true marks every menu click as handled, including ids other than info and
            // filter, which do nothing.
            true
        }

        with(binding.headerTable) {
            val headerAdapter = StageTableHeaderAdapter(this).apply {
                setAdapter(this)
            }
            this@StageTableFragmentDelegate.headerAdapter = headerAdapter
            // Consumes only ACTION_MOVE touches, so the header row cannot be dragged on its own;
            // it moves only through the scrollBy in onHorizontalScroll, which keeps it aligned
            // with the body columns.
            columnHeaderRecyclerView.setOnTouchListener { v, event ->
                isMoveEvent(v, event)
            }
        }

        with(binding.rvTables) {
            val bodyAdapter = StageTableBodyAdapter(this) {
                viewModel.onTeamClicked(it)
            }
            setAdapter(bodyAdapter)
            this@StageTableFragmentDelegate.bodyAdapter = bodyAdapter

            verticalRecyclerViewListener.setOnVerticalScrollListener { dy ->
                onVerticalScroll(dy)
            }
            horizontalRecyclerViewListener.setOnHorizontalScrollListener { dx, leftShadowVisible, rightShadowVisible ->
                onHorizontalScroll(dx, leftShadowVisible, rightShadowVisible)
            }
        }

        // The sticky header decoration reads group headers from the same shadowAdapter that fills
        // this list; starting at position 0 keeps it aligned with the top of the body table.
        with(binding.shadows) {
            setAdapter(shadowAdapter)
            addItemDecoration(StickyHeaderItemDecorator(shadowAdapter))
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            scrollToPosition(0)
        }
    }

    /**
     * Each call launches three more collectors in the view lifecycle scope, so call it once per
     * view creation and only after onInitView.
     */
    fun observe(fragment: Fragment){
        observeScreenState(fragment)
        observeScreenEffects(fragment)
        observeFilterState(fragment)
    }

    private fun observeFilterState(fragment: Fragment){
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getFilterState()
                .flowWithLifecycle(
                    lifecycle = fragment.viewLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                ).collect { filterState ->
                    binding.tvGroupName.isVisible = filterState.size > 1
                    // The group title and filter item appear only when there is more than one
                    // group; with exactly one group, both are hidden.
                    setFilterVisible(filterState.size > 1)

                    // all() is true on an empty list, so an empty filter state gets the inactive
                    // icon. With three groups and two selected, allSelected is false and the
                    // active icon is shown.
                    val allSelected = filterState.all { it.isSelected }
                    val filterIcon = if (allSelected) {
                        UiKitR.drawable.ic_glyph_filter_inactive
                    } else {
                        UiKitR.drawable.ic_glyph_filter_active
                    }
                    toolbar.menu.findItem(R.id.filter).icon =
                        AppCompatResources.getDrawable(fragment.requireContext(), filterIcon)
                }
        }
    }

    /**
     * Refresh is passed on to viewModel.refresh, and ShowGroupsDialog opens the bottom sheet on
     * the fragment's childFragmentManager.
     */
    private fun observeScreenEffects(fragment: Fragment){
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getScreenEffect()
                .flowWithLifecycle(
                    lifecycle = fragment.viewLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                ).collect { effect ->
                    when (effect) {
                        is StageTableViewModel.ScreenEffect.Refresh -> refresh()
                        is StageTableViewModel.ScreenEffect.ShowGroupsDialog -> showGroupMultiselectDialog(fragment)
                    }
                }
        }
    }

    private fun observeScreenState(fragment: Fragment){
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getScreenState()
                .flowWithLifecycle(
                    lifecycle = fragment.viewLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                ).collect { state ->
                    binding.shimmerContainer.shimmerStageTable.isVisible =
                        state is StageTableViewModel.ScreenState.Loading
                    binding.emptyView.isVisible =
                        state is StageTableViewModel.ScreenState.Empty
                    binding.rightShadow.isVisible =
                        state is StageTableViewModel.ScreenState.Content
                    // with on the Boolean makes this the shared flag, so the header container,
                    // body and shadows always show or hide together.
                    with((state is StageTableViewModel.ScreenState.Content || state is StageTableViewModel.ScreenState.Idle)) {
                        binding.stickyHeaderContainer.isVisible = this
                        binding.rvTables.isVisible = this
                        binding.shadows.isVisible = this
                    }

                    when (state) {
                        is StageTableViewModel.ScreenState.Loading -> {
                            setInfoVisible(false)
                            // Both menu items are hidden while loading; Content re-shows only
                            // info, and the filter item comes back through the filter state
                            // collector.
                            setFilterVisible(false)
                            binding.shimmerContainer.shimmerStageTable.showShimmer()

                        }
                        is StageTableViewModel.ScreenState.Empty -> {
                            binding.shimmerContainer.shimmerStageTable.hideShimmer()
                            setInfoVisible(false)
                            setFilterVisible(false)
                            binding.emptyView.configure(state.config)
                        }
                        is StageTableViewModel.ScreenState.Content -> {
                            setInfoVisible(true)
                            binding.shimmerContainer.shimmerStageTable.hideShimmer()
                            // Both adapters get the same column headers, row headers and cells,
                            // plus the same empty-text cell as the last argument, so the header
                            // and body tables stay consistent.
                            bodyAdapter?.setTableItems(
                                state.tableModel.columnHeaders,
                                state.tableModel.rowHeaders,
                                state.tableModel.cells,
                                Cell.Common(CellValue.Text(""))
                            )
                            headerAdapter?.setTableItems(
                                state.tableModel.columnHeaders,
                                state.tableModel.rowHeaders,
                                state.tableModel.cells,
                                Cell.Common(CellValue.Text(""))
                            )
                            // The shadow list is replaced as a whole and fully redrawn, with no
                            // per-item diffing.
                            shadowAdapter.items = state.tableModel.shadowItems
                            shadowAdapter.notifyDataSetChanged()
                        }

                        else -> {}
                    }
                }
        }
    }
    /**
     * Copies each shadow item with the new left-shadow flag and gives both flags to the header
     * table. The separate rightShadow view is hidden on any horizontal scroll and shown again only
     * when a new Content state arrives. Finally the header is scrolled by the same dx so its
     * columns follow the body.
     */
    private fun onHorizontalScroll(dx: Int, leftShadowVisible: Boolean, rightShadowVisible: Boolean) {
        // A null item list stays null, and the notify below then has nothing to redraw.
        shadowAdapter.items =
            shadowAdapter.items?.map {
                when (it) {
                    is ShadowUiModel.Row -> it.copy(leftShadowVisible = leftShadowVisible)
                    is ShadowUiModel.Header -> it.copy(
                        leftShadowVisible = leftShadowVisible
                    )
                }
            }
        shadowAdapter.notifyDataSetChanged()
        binding.headerTable.setShadowsVisibility(leftShadowVisible, rightShadowVisible)
        binding.rightShadow.visibility  = View.GONE
        binding.headerTable.columnHeaderRecyclerView.scrollBy(dx, 0)
    }

    private fun onVerticalScroll(dy: Int) {
        // The shadows list is scrolled by the same dy as the body, so its rows and sticky header
        // line up with the body rows.
        binding.shadows.scrollBy(0, dy)

        val layoutManager = binding.shadows.layoutManager as LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisiblePosition == -1) return // Если нет видимых элементов, выходим

        // Reads the header position and text through the StickyHeaderInterface that the decorator
        // also uses, so the title above the table matches the pinned group header. The cast throws
        // if the adapter does not implement it.
        val adapter = shadowAdapter as StickyHeaderItemDecorator.StickyHeaderInterface
        val headerPosition = adapter.getHeaderPosition(firstVisiblePosition)

        val groupName = adapter.getHeaderText(headerPosition)
        binding.tvGroupName.text = groupName
    }

    private fun setFilterVisible(isVisible: Boolean) {
        // This needs the toolbar menu to be inflated with a filter item already, or findItem
        // returns null and the property write fails.
        toolbar.menu.findItem(R.id.filter).isVisible = isVisible
    }

    private fun setInfoVisible(isVisible: Boolean) {
        toolbar.menu.findItem(R.id.info).isVisible = isVisible
    }

    private fun showGroupMultiselectDialog(
        fragment: Fragment,
    ){
        GroupMultiSelectBottomSheet.show(
            fragmentManager = fragment.childFragmentManager,
            tag = SELECT_GROUP_DIALOG_REQUEST_KEY,
        )
    }

    private fun refresh() {
        viewModel.refresh()
    }

    private fun onNavigationClick(viewModel: StageTableViewModel, view: View) = with(viewModel) {
        onNavigationClicked()
    }

    private fun isMoveEvent(view: View, event: MotionEvent): Boolean = event.action == MotionEvent.ACTION_MOVE

    companion object {
        /**
         * Passed as the result key when the group bottom sheet is shown.
         */
        private const val SELECT_GROUP_DIALOG_REQUEST_KEY = "select_group_dialog_request_key"
    }
}
