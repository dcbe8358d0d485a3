/*
 * A bottom-sheet dialog that lists six start-time ranges and sends the tapped one back to the
 * caller through the fragment result API. The caller opens it with show and a request key, which
 * is kept in a StringArgument delegate. A tap posts a bundle under that key and then closes the
 * dialog.
 */
package org.melvorix.coupon.generate.presentation.dialogs

import adapters.TimeSelectorAdapter
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import arguments.StringArgument
import coupon.R
import org.melvorix.coupon.databinding.GenerateCouponTimeSelectorDialogBinding
import org.melvorix.coupon.generate.presentation.enums.GenerateCouponTimeEnum
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.recycler.decorators.DrawableItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import resources.R as ResourcesR

class GenerateCouponTimeSelectorBottomDialog :
    BaseBottomSheetDialogFragment<GenerateCouponTimeSelectorDialogBinding>() {

    private var requestKey: String by StringArgument("EXTRA_REQUEST_KEY")

    companion object {

        // The request key is set before show, so a tap posts its result under the key the caller
        // listens for.
        fun show(fragmentManager: FragmentManager, requestKey: String) {
            GenerateCouponTimeSelectorBottomDialog().apply {
                this.requestKey = requestKey
            }.show(fragmentManager, "GenerateCouponTimeSelectorBottomDialog")
        }
    }

    override val binding: GenerateCouponTimeSelectorDialogBinding by viewBinding(GenerateCouponTimeSelectorDialogBinding::inflate)

    override fun initViews() {

        // The order of this list is the order shown. An enum value that is not listed here never
        // appears in the dialog.
        val items = listOf(
            GenerateCouponTimeEnum.HOUR_1,
            GenerateCouponTimeEnum.HOUR_2,
            GenerateCouponTimeEnum.HOUR_4,
            GenerateCouponTimeEnum.HOUR_6,
            GenerateCouponTimeEnum.HOUR_12,
            GenerateCouponTimeEnum.HOUR_24
        )

        // The adapter passes each tapped item to onItemClicked, which posts the result and closes
        // the dialog.
        binding.recyclerView.adapter = TimeSelectorAdapter(items) {
            onItemClicked(it)
        }

        binding.recyclerView.addItemDecoration(
            DrawableItemDecoration(
                AppCompatResources.getDrawable(requireContext(), ResourcesR.drawable.divider_with_spaces)
            )
        )
    }

    override fun getLayoutId(): Int = R.id.root

    override fun getTitle(): String = getString(ResourcesR.string.time_before_start_events)

    override fun getBackgroundAttr(): Int = ResourcesR.attr.contentBackground

    fun onItemClicked(item: GenerateCouponTimeEnum) {
        // With an empty key no result is posted, but the dialog still closes. The key names both
        // the result and the bundle entry, so the listener reads the chosen value under that same
        // key.
        if (requestKey.isNotEmpty()) {
            setFragmentResult(requestKey, bundleOf(requestKey to item))
        }
        dismiss()
    }
}
