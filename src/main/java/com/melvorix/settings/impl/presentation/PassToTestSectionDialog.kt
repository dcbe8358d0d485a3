/*
 * Bottom-sheet dialog that asks for a password and returns it to the caller through the fragment
 * result API. show sets the caller's request key on a new dialog and shows it under TAG. When
 * apply is pressed, the typed text is sent under that same key, used both as the request key and
 * as the bundle key, and the dialog then closes. The dialog cannot be cancelled by back press or
 * an outside tap, and it opens fully expanded.
 */
package com.melvorix.settings.impl.presentation

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import arguments.StringArgument
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.debounce
import wi.IdResources
import xj.AttrResources
import xj.StringResources
import yi.DialogPassBinding

internal class PassToTestSectionDialog : BaseBottomSheetDialogFragment<DialogPassBinding>() {

    /**
     * Must be set before the dialog is shown, as show does, and the listener reads the password
     * from the bundle under this same key.
     */
    private var requestKey: String by StringArgument("DEV_PASS_REQUEST_KEY")

    override val binding: DialogPassBinding by viewBinding(
        DialogPassBinding::inflate
    )

    override fun initViews() {
        super.initViews()

        isCancelable = false

        requireDialog().let { dialog ->
            binding.applyButton.debounce {
                // An empty field still sends a result, containing an empty string.
                val password = binding.passwordEditText.text.toString()
                setFragmentResult(
                    requestKey = requestKey,
                    result = bundleOf(
                        requestKey to password
                    )
                )
                dialog.dismiss()
            }
        }

        // Focus goes to the password field as soon as the views are built.
        binding.passwordEditText.apply {
            isFocusableInTouchMode = true
            requestFocus()
        }
    }

    override fun getParentLayoutId(): Int = IdResources.parent

    override fun dialogTitle(): String {
        return getString(
            StringResources.password_enter
        )
    }

    override fun onStart() {
        super.onStart()

        // With skipCollapsed set, dragging the sheet down hides it instead of stopping at the
        // collapsed height.
        bottomSheetBehavior?.skipCollapsed = true
        expand()
    }

    override fun getBackgroundColorAttr(): Int = AttrResources.contentBackground

    companion object {

        val TAG: String = PassToTestSectionDialog::class.java.simpleName

        fun show(
            fragmentManager: FragmentManager,
            requestKey: String,
        ) {
            PassToTestSectionDialog()
                .apply {
                    this.requestKey = requestKey
                }
                .show(
                    fragmentManager,
                    TAG,
                )
        }
    }
}
