/*
 * Shows a bottom sheet listing coupon type titles that the user picks from. Titles come from a
 * flow on the view model it shares with its parent fragment and are pushed into a recycler adapter
 * while the view is started. Tapping a title hands its type back to that view model and closes the
 * sheet.
 */
package org.melvorix.bethistory.edit_coupon.presentation.dialog

import adapters.TitleAdapter
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import bethistoryresources.IdResources
import commonresources.AttrResources
import commonresources.DrawableResources
import commonresources.StringResources
import kotlinx.coroutines.launch
import org.melvorix.bethistory.edit_coupon.presentation.EditCouponSharedViewModel
import org.melvorix.bethistory.edit_coupon.presentation.model.TitleCouponUiModel
import org.melvorix.bethistory.impl.databinding.EditCouponShowMoreDialogBinding
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.recycler.decorators.DividerItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding

class TitleBottomSheetDialog :
    BaseBottomSheetDialogFragment<EditCouponShowMoreDialogBinding>() {

    override val binding: EditCouponShowMoreDialogBinding by viewBinding(
        EditCouponShowMoreDialogBinding::inflate
    )

    /**
     * Lazy, so the adapter is first built when setupRecyclerView attaches it; each tap calls
     * onTitleSelected with the tapped item.
     */
    private val titleAdapter by lazy {
        TitleAdapter(
            { item ->
                onTitleSelected(item)
            }
        )
    }

    override fun getContainerId(): Int = IdResources.recycler

    // The view model is shared with the parent fragment.
    private val viewModel by viewModels<EditCouponSharedViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    private fun setupRecyclerView() {
        binding.recycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recycler.adapter = titleAdapter
        val divider = DividerItemDecoration(
            AppCompatResources.getDrawable(
                requireContext(),
                DrawableResources.divider_with_spaces
            )
        )
        binding.recycler.addItemDecoration(divider)
    }

    override fun initViews() {
        super.initViews()

        setupRecyclerView()
        val titlesFlow = viewModel.getTitleCouponItems()
        // Collecting in the view lifecycle scope ties collection to the dialog's view, not the
        // fragment, so it ends when the view is destroyed.
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection pauses below STARTED and restarts on the next start; each emitted list
            // replaces the adapter's items.
            titlesFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect {
                titleAdapter.setItems(it)
            }
        }
    }

    override fun getTitle(): String = getString(StringResources.choose_edit_coupon_type_bet)

    private fun onTitleSelected(titleCouponUiModel: TitleCouponUiModel) {
        // The type goes to the shared view model before dismiss, so the parent fragment gets the
        // choice even though this dialog closes right after.
        viewModel.onCouponTypeSelected(titleCouponUiModel.type)
        dismiss()
    }

    companion object {
        /**
         * Pass a parent fragment's child manager: the view model lookup calls
         * requireParentFragment, which throws if the dialog has no parent fragment.
         */
        fun show(fragmentManager: FragmentManager) {
            TitleBottomSheetDialog().show(fragmentManager, "CouponCoefSettingsDialog")
        }
    }

    override fun getBackgroundAttr(): Int = AttrResources.contentBackground
}
