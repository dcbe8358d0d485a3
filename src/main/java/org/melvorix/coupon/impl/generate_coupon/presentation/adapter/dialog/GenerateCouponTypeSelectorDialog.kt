/*
 * A bottom sheet that lists coupon types and returns the id of the tapped one as a fragment
 * result. show() fills the three argument-backed properties, setupViews builds a one-delegate
 * adapter over them, and a tap posts the result and closes the sheet.
 */
package org.melvorix.coupon.impl.generate_coupon.presentation.adapter.dialog

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.IntArgument
import arguments.ListArgument
import arguments.StringArgument
import com.melvorix.coupon.impl.databinding.GenerateCouponSelectorBottomSheetBinding
import models.FindCouponParamsNameModel
import models.TypeSelectorItem
import org.melvorix.coupon.impl.generate_coupon.presentation.adapter.delegate.typSelectorAdapterDelegate
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import org.melvorix.ui_common.viewcomponents.viewBinding
import xj.StringResources

/** Picks the kind of coupon to generate; its id goes back under the request key. */
class GenerateCouponTypeSelectorDialog : BaseBottomSheetDialogFragment<GenerateCouponSelectorBottomSheetBinding>() {

    override val binding by viewBinding(GenerateCouponSelectorBottomSheetBinding::inflate)

    /**
     * The same string serves as the result key and as the bundle key that holds the chosen id, so
     * a listener reads the Int under its own request key.
     */
    private var requestKey by StringArgument("EXTRA_REQUEST_KEY_TYPE")
    private var types: List<FindCouponParamsNameModel> by ListArgument("EXTRA_TYPES")
    private var selected by IntArgument("EXTRA_SELECTED_TYPE")

    override fun getTitle(): String = getString(StringResources.coupon_generate_type)

    override fun setupViews() {
        // selected goes to the delegate unchanged, and the click lambda runs for whichever item is
        // tapped.
        val delegate = typSelectorAdapterDelegate({ item ->
            setFragmentResult(requestKey, bundleOf(requestKey to item.id))
            dismiss()
        }, selected)
        val adapter = object : DelegationAdapter() {
            init {
                delegatesManager.addDelegate(delegate)
            }
        }
        binding.timeListRv.layoutManager = LinearLayoutManager(context)
        binding.timeListRv.adapter = adapter
        // Items keep the order of types, and an empty list leaves the sheet empty. For example, a
        // model with id 3 produces a TypeSelectorItem whose tap returns 3.
        adapter.items = types.map { TypeSelectorItem(it.id, it.name) }
    }

    companion object {
        fun show(fragmentManager: FragmentManager, requestKey: String, types: List<FindCouponParamsNameModel>, selected: Int) {
            GenerateCouponTypeSelectorDialog().apply {
                this.requestKey = requestKey
                this.types = types
                this.selected = selected
            }.show(fragmentManager, GenerateCouponTypeSelectorDialog::class.java.simpleName)
        }
    }
}
