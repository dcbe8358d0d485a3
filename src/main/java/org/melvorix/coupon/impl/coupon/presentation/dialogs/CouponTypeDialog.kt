/*
 * Presents coupon types in a fully expanded bottom sheet and returns the picked entry to the
 * caller through the fragment result API. show creates the dialog only when no fragment with TAG
 * is already attached, and stores the list and request key as arguments. onInitView expands the
 * sheet, sets the title and binds the list to CouponTypeAdapter. The adapter's click callback
 * publishes the clicked value under RESULT_POSITION and then dismisses the sheet.
 */
package org.melvorix.coupon.impl.coupon.presentation.dialogs

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.ListArgument
import arguments.StringArgument
import com.google.android.material.bottomsheet.BottomSheetBehavior
import databinding.CouponTypeDialogBinding
import org.melvorix.coupon.impl.coupon.presentation.adapters.CouponTypeAdapter
import org.melvorix.coupon.impl.coupon.presentation.models.CouponTypeUiModel
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.bottomsheet.BottomSheetHeader
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet
import resources.StringResources

class CouponTypeDialog : DesignSystemBottomSheet<CouponTypeDialogBinding>() {

    override val binding: CouponTypeDialogBinding by viewBinding(CouponTypeDialogBinding::inflate)

    private var couponTypes: List<CouponTypeUiModel> by ListArgument(PARAM_COUPON_TYPES)
    private var requestKey: String by StringArgument(PARAM_REQUEST_KEY)

    fun expandSheet() {
        bottomSheetBehavior()?.apply {
            // With skipCollapsed, a downward drag hides the sheet instead of stopping at the
            // collapsed height. If getBottomSheetBehavior returns null, nothing changes.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onInitView() {
        super.onInitView()
        expandSheet()
        initTitle()
        initRecycler()
    }

    private fun initRecycler() = with(binding.recyclerView) {
        layoutManager = LinearLayoutManager(requireContext())
        val adapterDelegate = CouponTypeAdapter {
            // With an empty request key no result is published, but the sheet is still dismissed.
            if (requestKey.isNotEmpty()) {
                setFragmentResult(
                    requestKey, bundleOf(
                        RESULT_POSITION to it
                    )
                )
            }

            // dismissAllowingStateLoss does not throw when the click arrives after the host has
            // saved its state.
            dismissAllowingStateLoss()
        }
        adapterDelegate.submitList(couponTypes)
        adapter = adapterDelegate
    }

    private fun initTitle() {
        setHeader(BottomSheetHeader.Title(getString(StringResources.bet_type), 0))
    }

    companion object {
        private const val PARAM_COUPON_TYPES = "PARAM_COUPON_TYPES"
        private const val PARAM_REQUEST_KEY = "PARAM_REQUEST_KEY"

        const val RESULT_POSITION = "RESULT_POSITION"

        val TAG: String = CouponTypeDialog::class.java.name

        fun show(
            couponTypesUiModelList: List<CouponTypeUiModel>,
            requestKey: String,
            fragmentManager: FragmentManager
        ) = if (fragmentManager.findFragmentByTag(TAG) == null) {
            val fragment = CouponTypeDialog()
            fragment.couponTypes = couponTypesUiModelList
            fragment.requestKey = requestKey
            fragment.show(fragmentManager, TAG)
        } else {
            //do nothing
        }
    }
}
