/*
 * Shows a bottom sheet where the user picks several stage groups as filters. Group filters come
 * from the StageTableViewModel it shares with its parent fragment and are handed to a sheet-scoped
 * StageGroupFilterViewModel. That model's UI state fills the list, and row taps go back to it
 * through the adapter callback. The two buttons either reset the shared filters or apply the local
 * selection, then close the sheet. Dependencies come from the parent StageTableFragment's
 * component, so the sheet must be hosted inside that fragment.
 */
package org.melvorix.statistic.stage.impl.stagetable.presentation.common

import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.ScheduleUiState
import javax.inject.Inject
import org.melvorix.statistic.stage.impl.stagetable.presentation.StageTableFragment
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.adapter.GroupFilterAdapter
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.viewmodel.StageGroupFilterViewModel
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.viewmodel.StageTableViewModel
import org.melvorix.uikit.components.bottomsheet.BottomSheetHeader
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.recycler.decorators.DrawableItemDecorator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import resources.DimenRes
import resources.DrawableResources
import resources.StringResources
import uikit.StyleRes

class GroupMultiSelectBottomSheet : DesignSystemBottomSheet<ScheduleUiState>() {
    /**
     * Both view model delegates read this factory when first accessed, so it must be set by
     * inject() before either model is touched.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    // Shared with the parent fragment
    private val stageTableViewModel by viewModels<StageTableViewModel>(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { viewModelFactory },
    )
    /**
     * Owned by the sheet itself, so the in-progress selection is kept only as long as this
     * fragment's view model store.
     */
    private val filterViewModel by viewModels<StageGroupFilterViewModel> { viewModelFactory }

    /**
     * Lazy so the filter view model, and with it the injected factory, is resolved only on first
     * use.
     */
    private val filtersAdapter by lazy {
        GroupFilterAdapter(filterViewModel::onFilterSelected)
    }
    override val binding by lazy { ScheduleUiState.inflate(LayoutInflater.from(context)) }
    override val viewBinding: ScheduleUiState
        get() = binding

    /**
     * Throws if the sheet has no parent fragment, or if the parent is not a StageTableFragment.
     */
    override fun inject() {
        (requireParentFragment() as StageTableFragment).component.inject(this)
    }

    override fun onInitView() {
        super.onInitView()
        with(binding) {
            with(recyclerView) {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = filtersAdapter
                val offset = resources.getDimensionPixelSize(DimenRes.size_16)
                val divider = AppCompatResources.getDrawable(context, DrawableResources.divider_drawable)
                addItemDecoration(DrawableItemDecorator(divider, offset))
            }
            setHeader(
                BottomSheetHeader.BottomSheetTitle(
                    title = resources.getString(StringResources.group_filter),
                    style = StyleRes.TextStyle_Title_Bold_M,
                )
            )
            // Resets the shared filters without reading the local selection.
            buttons.setFirstButtonClickListener {
                stageTableViewModel.resetFilters()
                dismiss()
            }
            buttons.setSecondButtonClickListener {
                // Pushes the current local selection into the shared model before closing.
                stageTableViewModel.applyFilters(filterViewModel.selectedFilters())
                dismiss()
            }
        }
    }

    override fun onObserveData() {
        super.onObserveData()
        // Collected only while the view is at least STARTED; each emission replaces the local
        // model's input filters.
        stageTableViewModel.groupFilters().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            filterViewModel.receiveFilters(it)
        }
        filterViewModel.uiState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            filtersAdapter.setItems(it.filters)
            // Redraws the whole list on every state emission instead of diffing.
            filtersAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager, tag: String) {
            // Skips showing when a fragment with this tag is already registered, avoiding a
            // duplicate sheet.
            if (fragmentManager.findFragmentByTag(tag) != null) return
            GroupMultiSelectBottomSheet().show(fragmentManager, tag)
        }
    }
}
