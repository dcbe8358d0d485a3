/*
 * Shows a bottom sheet with six fixed time options and sends the tapped one back to the screen
 * that opened it, using the fragment result API. newInstance sets the request key and the
 * preselected timeToStart. setupViews builds the list with an adapter that gets timeToStart and
 * the click handler. The click handler then posts the result and closes the sheet.
 */
package org.melvorix.coupon.impl.generate_coupon.presentation.adapter.dialog

import adapters.TimeSelectorAdapter
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import arguments.IntArgument
import arguments.StringArgument
import com.melvorix.coupon.impl.R
import com.melvorix.coupon.impl.databinding.GenerateCouponSelectorBottomSheetBinding
import common.R as CommonR
import org.melvorix.coupon.impl.generate_coupon.presentation.model.GenerateCouponTimeEnumUiModel
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingDividerItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding

class GenerateCouponTimeSelectorBottomDialog :
    BaseBottomSheetDialogFragment<GenerateCouponSelectorBottomSheetBinding>() {

    override val binding by viewBinding(GenerateCouponSelectorBottomSheetBinding::inflate)

    override fun getBackgroundAttr(): Int = CommonR.attr.contentBackground

    /**
     * Both values are set by newInstance before the sheet is shown.
     */
    private var requestKey by StringArgument("EXTRA_REQUEST_KEY_TIME")
    private var timeToStart by IntArgument("EXTRA_REQUEST_TIME_TO_START")

    override fun getRecyclerViewId(): Int = R.id.timeListRv

    /**
     * Created on first use in setupViews, after newInstance has set timeToStart.
     */
    private val adapter by lazy {
        TimeSelectorAdapter(::onItemClicked, timeToStart)
    }

    override fun getTitle(): String {
        return getString(CommonR.string.time_before_start_events)
    }

    override fun setupViews() {
        binding.timeListRv.adapter = adapter
        binding.timeListRv.layoutManager = LinearLayoutManager(context)

        // The options are shown in this order, from one hour to twenty-four hours.
        adapter.update(
            listOf(
                GenerateCouponTimeEnumUiModel.HOUR_1,
                GenerateCouponTimeEnumUiModel.HOUR_2,
                GenerateCouponTimeEnumUiModel.HOUR_4,
                GenerateCouponTimeEnumUiModel.HOUR_6,
                GenerateCouponTimeEnumUiModel.HOUR_12,
                GenerateCouponTimeEnumUiModel.HOUR_24
            )
        )

        binding.timeListRv.addItemDecoration(
            SpacingDividerItemDecoration(
                AppCompatResources.getDrawable(requireContext(), R.drawable.divider_with_space),
                resources.getDimensionPixelOffset(CommonR.dimen.space_16)
            )
        )
    }

    /**
     * item is the Int the adapter reports for the tapped option. requestKey is used both as the
     * result key and as the bundle key, so a listener reads the value with getInt(requestKey).
     */
    private fun onItemClicked(item: Int) {
        // The result is only delivered when a caller supplied a request key
        if (requestKey.isNotEmpty()) {
            setFragmentResult(requestKey, bundleOf(requestKey to item))
        }
        // The sheet closes even when there is no request key and no result was sent.
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is a field on the fragment and lives longer than the view, so it is detached
        // here to stop it holding on to the destroyed RecyclerView.
        binding.timeListRv.adapter = null
    }

    companion object {

        fun newInstance(
            requestKey: String,
            timeToStart: Int
        ): GenerateCouponTimeSelectorBottomDialog = GenerateCouponTimeSelectorBottomDialog().apply {
            this.requestKey = requestKey
            this.timeToStart = timeToStart
        }

    }

}
