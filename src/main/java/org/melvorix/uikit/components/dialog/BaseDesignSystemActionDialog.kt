package org.melvorix.uikit.components.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

/**
 * The design-system alert: title, message, up to three buttons and a checkbox in the style
 * stored under "TMP_ALERT_STYLE" ("native", "custom" or "customWithLottie"). A button click
 * sends the fragment result [RESULT_KEY] = FIRST_BUTTON / SECOND_BUTTON / THIRD_BUTTON (with
 * [CHECKER_KEY] = the checkbox state) under the fields' request key, then closes the alert;
 * cancelling it sends CANCELED.
 */
open class BaseDesignSystemActionDialog : DialogFragment() {

    enum class Result { FIRST_BUTTON, SECOND_BUTTON, THIRD_BUTTON, CANCELED }

    private var dialogView: DialogView? = null

    private val fields: DialogFields
        get() = requireNotNull(
            BundleCompat.getParcelable(requireArguments(), FIELDS_KEY, DialogFields::class.java)
        )

    fun setDialogFields(dialogFields: DialogFields) {
        (arguments ?: Bundle().also { arguments = it }).putParcelable(FIELDS_KEY, dialogFields)
    }

    fun setAlertStyle(style: String) {
        (arguments ?: Bundle().also { arguments = it }).putString(ALERT_STYLE_KEY, style)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fields = fields
        val view = DialogView(
            requireArguments().getString(ALERT_STYLE_KEY) ?: NATIVE_STYLE,
            fields.typeButtonPlacement,
            requireContext()
        )
        dialogView = view
        with(view) {
            setTitle(fields.title)
            setMessage(fields.message)
            setChecker(fields.checkBoxText)
            setLottie(fields.alertType)
            hideTopButtonForCustom()
            setFirstButton(fields.positiveButtonText)
            setSecondButton(fields.negativeButtonText)
            setThirdButton(fields.neutralButtonText)
            setActionButtonStyle(fields.buttonStyle)
            setSeparatorBigText()
            firstButton.setOnClickListener { onActionButtonClick() }
            secondButton.setOnClickListener { onButtonClick(Result.SECOND_BUTTON) }
            thirdButton.setOnClickListener { onButtonClick(Result.THIRD_BUTTON) }
        }
        return view
    }

    override fun onDestroyView() {
        dialogView = null
        super.onDestroyView()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        sendResult(Result.CANCELED)
    }

    /** The first button; a dialog that answers with more than the button overrides it. */
    open fun onActionButtonClick() = onButtonClick(Result.FIRST_BUTTON)

    private fun onButtonClick(result: Result) {
        sendResult(result)
        dismissAllowingStateLoss()
    }

    private fun sendResult(result: Result) {
        val requestKey = fields.requestKey
        if (requestKey.isEmpty()) return
        setFragmentResult(
            requestKey,
            bundleOf(
                RESULT_KEY to result.name,
                CHECKER_KEY to (dialogView?.checker?.isChecked ?: false)
            )
        )
    }

    companion object {
        const val RESULT_KEY = "ACTION_DIALOG_RESULT"
        const val CHECKER_KEY = "ACTION_DIALOG_CHECKER"
        private const val FIELDS_KEY = "DIALOG_FIELDS"
        private const val ALERT_STYLE_KEY = "TMP_ALERT_STYLE"
        private const val NATIVE_STYLE = "native"

        /**
         * The button a result bundle reports, or null for a bundle of another kind.
         */
        fun resultOf(bundle: Bundle): Result? =
            bundle.getString(RESULT_KEY)?.let { name -> Result.entries.firstOrNull { it.name == name } }
    }
}
