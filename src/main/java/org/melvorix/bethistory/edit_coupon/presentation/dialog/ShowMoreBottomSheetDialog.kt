/*
 * Shows a bottom sheet listing the coefficient-change settings for the coupon being edited and
 * lets the user pick one. The view model is taken from the parent fragment, so a choice made here
 * updates the same state the parent reads. initViews sets up the list, then collects the settings
 * flow and replaces the adapter items on every emission. Tapping an item sends its id to the view
 * model and closes the sheet.
 */
package org.melvorix.bethistory.edit_coupon.presentation.dialog

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import o20.CouponCoefSettingsModel
import org.melvorix.bethistory.edit_coupon.presentation.EditCouponSharedViewModel
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewcomponents.recycler.decorators.DividerItemDecoration
import q20.CouponCoefSettingsAdapter
import v30.IdResources
import w30.EditCouponShowMoreDialogBinding
import xj.AttrResources
import xj.DrawableResources
import xj.StringResources

class ShowMoreBottomSheetDialog : BaseBottomSheetDialogFragment<EditCouponShowMoreDialogBinding>() {

    override val binding by viewBinding(EditCouponShowMoreDialogBinding::inflate)

    /**
     * Lazy, so one adapter is built per fragment instance and reused if the view is recreated;
     * each click is routed to onItemClick.
     */
    private val showMoreAdapter: CouponCoefSettingsAdapter by lazy {
        CouponCoefSettingsAdapter(this::onItemClick)
    }

    // Shared with the parent fragment, which owns the coupon being edited
    private val viewModel: EditCouponSharedViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    override fun initViews() {
        super.initViews()

        setupRecyclerView()

        // Collection pauses when the view drops below STARTED and resumes later, and it is
        // cancelled with the view lifecycle scope.
        viewModel.couponCoefSettings()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                showMoreAdapter.setItems(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun getRecyclerViewId(): Int =
        IdResources.recycler

    override fun getTitle(): String = getString(StringResources.coef_change)

    override fun backgroundColorAttr(): Int = AttrResources.contentBackground

    private fun setupRecyclerView() {
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = showMoreAdapter
        binding.recycler.addItemDecoration(DividerItemDecoration(AppCompatResources.getDrawable(requireContext(), DrawableResources.divider_with_spaces)))
    }

    private fun onItemClick(couponCoefSettingsModel: CouponCoefSettingsModel) {
        // The selection goes to the parent-owned view model, which outlives this dialog, so it is
        // kept after dismiss.
        viewModel.selectCoef(couponCoefSettingsModel.id)
        dismiss()
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // Each call creates a new instance and adds it under a fixed tag.
            ShowMoreBottomSheetDialog().show(
                fragmentManager,
                "CouponCoefSettingsDialog"
            )
        }
    }
}
