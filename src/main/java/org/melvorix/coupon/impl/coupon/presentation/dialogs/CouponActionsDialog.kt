/*
 * Shows a bottom sheet of coupon actions (save, load, generate) and returns the chosen one to the
 * caller through the fragment result API, under a request key the caller supplies. newInstance
 * stores the key and two visibility flags as fragment arguments. onInitView reads them to show or
 * hide cells and separators. Each cell click publishes a CouponActionType under RESULT_ACTION and
 * closes the sheet.
 */
package org.melvorix.coupon.impl.coupon.presentation.dialogs

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import arguments.BooleanArgument
import arguments.StringArgument
import databinding.CouponActionsDialogBinding
import org.melvorix.coupon.impl.coupon.presentation.models.CouponActionType
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.bottomsheet.BottomSheetHeader
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet
import org.melvorix.uikit.utils.debounce.setOnDebounceClickListener
import resources.StringResources

class CouponActionsDialog : DesignSystemBottomSheet<CouponActionsDialogBinding>() {

    override val binding: CouponActionsDialogBinding by viewBinding(CouponActionsDialogBinding::inflate)

    private var requestKey: String by StringArgument(EXTRA_REQUEST_KEY)
    private var showGenerateCoupon: Boolean by BooleanArgument(SHOW_GENERATE_COUPON)
    private var showUploadCoupon: Boolean by BooleanArgument(SHOW_UPLOAD_COUPON)

    override fun onInitView() {
        super.onInitView()

        setHeader(BottomSheetHeader.Title(getString(StringResources.choose_action), 0))

        binding.cellSave.setOnDebounceClickListener { publishResultAndDismiss(CouponActionType.SAVE) }
        binding.cellUpload.setOnDebounceClickListener { publishResultAndDismiss(CouponActionType.LOAD) }
        binding.cellGenerate.setOnDebounceClickListener { publishResultAndDismiss(CouponActionType.GENERATE) }
        // showUploadCoupon controls the upload cell, the save cell and the save separator.
        // showGenerateCoupon controls the generate cell and the upload separator. With both false,
        // no action cell is visible.
        binding.cellGenerate.isVisible = showGenerateCoupon
        binding.cellUpload.isVisible = showUploadCoupon
        binding.cellSave.isVisible = showUploadCoupon
        binding.separatorSave.isVisible = showUploadCoupon
        binding.separatorUpload.isVisible = showGenerateCoupon
    }

    fun publishResultAndDismiss(result: CouponActionType) {
        // The result is set before dismiss, and the caller must listen on the same requestKey to
        // receive it.
        setFragmentResult(requestKey, bundleOf(RESULT_ACTION to result))
        dismiss()
    }

    companion object {
        private const val EXTRA_REQUEST_KEY = "EXTRA_REQUEST_KEY"
        private const val SHOW_GENERATE_COUPON = "SHOW_GENERATE_COUPON"
        private const val SHOW_UPLOAD_COUPON = "SHOW_UPLOAD_COUPON"

        const val RESULT_ACTION = "RESULT_ACTION"

        fun newInstance(
            requestKey: String,
            showGenerateCoupon: Boolean,
            showUploadCoupon: Boolean
        ) = CouponActionsDialog().apply {
            // Assigning these delegated properties before the sheet is shown supplies the values
            // that onInitView reads later.
            this.requestKey = requestKey
            this.showGenerateCoupon = showGenerateCoupon
            this.showUploadCoupon = showUploadCoupon
        }
    }
}
