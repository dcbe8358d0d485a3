/*
 * A bottom sheet with a change-phone button and a cancel button. The caller opens it through show
 * with a request key. Either button posts a fragment result under that key and closes the sheet.
 */
package org.melvorix.personal.impl.presentation.phone

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import coreresources.StringResources
import org.melvorix.personal.impl.databinding.DialogPhoneActionsBinding
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.bottomsheet.BottomSheetHeader
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet

/** What to do with the bound phone: change it (true) or nothing (false); the answer goes under the request key. */
class PhoneActionsDialog : DesignSystemBottomSheet<DialogPhoneActionsBinding>() {

    override val binding: DialogPhoneActionsBinding by viewBinding(DialogPhoneActionsBinding::inflate)

    /**
     * Read from the arguments that show sets. If the sheet is opened without arguments,
     * requireArguments throws, and a missing key gives "".
     */
    private val requestKey: String get() = requireArguments().getString(REQUEST_KEY).orEmpty()

    override fun onInitView() {
        setHeader(BottomSheetHeader.Title(getString(StringResources.phone_actions_title)))
        binding.btnChangePhone.setOnClickListener { close(true) }
        binding.btnCancel.setOnClickListener { close(false) }
    }

    private fun close(changePhone: Boolean) {
        // The key names both the result and the Boolean inside it, so the listener must read the
        // answer back with the same key it passed to show.
        setFragmentResult(requestKey, bundleOf(requestKey to changePhone))
        dismiss()
    }

    companion object {
        private const val REQUEST_KEY = "REQUEST_KEY"

        fun show(fragmentManager: FragmentManager, requestKey: String) {
            PhoneActionsDialog().apply { arguments = bundleOf(REQUEST_KEY to requestKey) }
                .show(fragmentManager, PhoneActionsDialog::class.java.simpleName)
        }
    }
}
