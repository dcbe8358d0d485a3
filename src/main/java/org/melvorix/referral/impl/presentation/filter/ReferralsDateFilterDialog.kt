/*
 * A bottom sheet asks the user to choose between a per-month date filter and a custom period, and
 * hands the choice back through the fragment result API. Callers open it with show and a request
 * key. Tapping either row posts a boolean result under that key, then closes the sheet.
 */
package org.melvorix.referral.impl.presentation.filter

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import arguments.StringArgument
import org.melvorix.referral.impl.databinding.DialogReferralsDateFilterBinding
import org.melvorix.ui_common.IdResources
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import resources.AttrResources
import resources.StringResources

class ReferralsDateFilterDialog : BaseBottomSheetDialogFragment<DialogReferralsDateFilterBinding>() {

    override val containerView: Int
        get() = IdResources.parent

    private val requestKeyDelegate = StringArgument("extra_request_key")

    private var requestKey: String by requestKeyDelegate

    override fun getTitle(): String =
        getString(StringResources.choose_date_period_title)

    override val binding: DialogReferralsDateFilterBinding by viewBinding(
        DialogReferralsDateFilterBinding::inflate
    )

    override val contentBackgroundAttrRes: Int
        get() = AttrResources.contentBackground

    override fun initViews() {
        super.initViews()
        // The result is true for the per-month filter and false for a custom period.
        binding.perMonthContainer.setDebouncedOnClickListener {
            // The request key names both the result and the single bundle entry, so a listener
            // reads the boolean back with that same string.
            setFragmentResult(
                requestKey,
                bundleOf(
                    requestKey to true
                )
            )
            // Closing right after posting means each opening of the sheet yields at most one
            // result.
            dismiss()
        }
        binding.periodContainer.setDebouncedOnClickListener {
            setFragmentResult(
                requestKey,
                bundleOf(
                    requestKey to false
                )
            )
            dismiss()
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager, requestKey: String) {
            ReferralsDateFilterDialog().apply {
                // The key has to be set before show, because both click handlers read it.
                this.requestKey = requestKey
            }.show(fragmentManager, "DateFilterBottomSheetDialog")
        }
    }
}
