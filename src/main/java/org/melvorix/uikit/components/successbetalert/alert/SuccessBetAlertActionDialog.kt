/*
 * Shows a centered confirmation dialog for a placed bet, with a history button and a continue
 * button, that the user cannot cancel. newInstance stores its three models in
 * ArgumentDelegate-backed properties. onCreateView reads the models back to build a
 * SuccessBetAlertDialogView, then initFieldsDialog fills in the texts and wires the clicks. A
 * button tap passes the matching SuccessBetResultType with the alert model to
 * publishSuccessBetResult and closes the dialog. onStart styles the window and sizes it with
 * calculateDialogWidth.
 */
package org.melvorix.uikit.components.successbetalert.alert

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.DialogFragment
import res.ColorRes
import res.DimenRes
import res.StyleRes
import org.melvorix.uikit.components.successbetalert.model.SuccessBetAlertModel
import org.melvorix.uikit.components.successbetalert.model.SuccessBetResultType
import org.melvorix.uikit.components.successbetalert.model.SuccessBetStringModel
import org.melvorix.uikit.components.successbetalert.model.TmpBetDoneUiModel
import org.melvorix.uikit.components.successbetalert.publishSuccessBetResult
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.uikit.utils.delegates.ArgumentDelegate

class SuccessBetAlertActionDialog : DialogFragment() {
    /**
     * Holds the created view so initFieldsDialog can reach it; it stays null until onCreateView
     * assigns it.
     */
    private var dialogView: SuccessBetAlertDialogView? = null

    /**
     * Each delegate uses its own companion key, so the three models never overwrite each other.
     */
    private val successBetStringModelDelegate = ArgumentDelegate<SuccessBetStringModel>(
        SUCCESS_BET_STRING_MODEL_KEY
    )
    private val successBetAlertModelDelegate = ArgumentDelegate<SuccessBetAlertModel>(
        SUCCESS_BET_ALERT_MODEL_KEY
    )
    private val tmpBetDoneUiModelDelegate = ArgumentDelegate<TmpBetDoneUiModel>(
        BET_DONE_ICON_STYLE_ENUM_KEY
    )

    private var successBetStringModel by successBetStringModelDelegate
    private var successBetAlertModel by successBetAlertModelDelegate
    private var tmpBetDoneUiModel by tmpBetDoneUiModelDelegate

    /**
     * Must run after dialogView is assigned, because the safe call skips everything while it is
     * null; this is the only place the button listeners are attached.
     */
    private fun initFieldsDialog() {
        dialogView?.apply {
            setTitle(successBetStringModel.title)
            setButton(
                historyRes = successBetStringModel.historyText,
                continueRes = successBetStringModel.continueText
            )
            continueButton.setDebouncedOnClickListener {
                publishResult(SuccessBetResultType.CONTINUE)
                dismiss()
            }
            historyButton.setDebouncedOnClickListener {
                publishResult(SuccessBetResultType.HISTORY)
                dismiss()
            }
            // A non-empty subtitle gets tighter spacing between the title and the info block.
            if (!successBetStringModel.subTitle.isNullOrEmpty()) {
                adjustMargins()
            }
        }
    }

    /**
     * The result is published before the dismissal; the state-loss variant lets the dismissal
     * proceed even after the fragment state has been saved.
     */
    private fun publishResult(type: SuccessBetResultType) {
        publishSuccessBetResult(successBetAlertModel, type)
        dismissAllowingStateLoss()
    }

    /**
     * Example: if size_400 resolves to 1000 px and the screen minus both margins is 900 px, 900 is
     * returned; if the screen value is 1200 px, 1000 is returned; the last two branches are
     * reached only when both values are equal.
     */
    fun calculateDialogWidth(): Int {
        val dialogWidth = resources.getDimension(DimenRes.size_400).toInt()
        val maxWidth = resources.getDimension(DimenRes.size_288).toInt()
        // The margin is subtracted once for each side, and the float result is truncated to Int.
        val screenWidth = (resources.displayMetrics.widthPixels -
                resources.getDimension(DimenRes.extra_large_horizontal_margin_static) * 2).toInt()

        // Uses the preferred width unless it does not fit the screen minus horizontal margins
        return when {
            dialogWidth > screenWidth -> screenWidth
            dialogWidth < screenWidth -> dialogWidth
            maxWidth > screenWidth -> maxWidth
            else -> screenWidth
        }
    }

    companion object {
        private const val SUCCESS_BET_STRING_MODEL_KEY = "SUCCESS_BET_STRING_MODEL"
        private const val SUCCESS_BET_ALERT_MODEL_KEY = "SUCCESS_BET_ALERT_MODEL_KEY"
        private const val BET_DONE_ICON_STYLE_ENUM_KEY = "BET_DONE_ICON_STYLE_ENUM_KEY"

        /**
         * The models are assigned through the delegates before the fragment is shown, so
         * onCreateView can read them.
         */
        fun newInstance(
            successBetStringModel: SuccessBetStringModel,
            successBetAlertModel: SuccessBetAlertModel,
            tmpBetDoneUiModel: TmpBetDoneUiModel
        ) = SuccessBetAlertActionDialog().apply {
            this.successBetStringModel = successBetStringModel
            this.successBetAlertModel = successBetAlertModel
            this.tmpBetDoneUiModel = tmpBetDoneUiModel
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("onCreate", "Current screen: ${javaClass.name}")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fresh view is built from the current model values each time onCreateView runs.
        dialogView =
            SuccessBetAlertDialogView(tmpBetDoneUiModel, successBetAlertModel, successBetStringModel, requireContext())
        initFieldsDialog()
        return dialogView
    }

    override fun onStart() {
        super.onStart()
        // The window styling is applied in onStart, when the dialog's window exists.
        dialog?.apply {
            dialog?.window?.setGravity(Gravity.CENTER)
            dialog?.window?.setBackgroundDrawableResource(ColorRes.static_transparent)
            dialog?.window?.setWindowAnimations(StyleRes.Widget_Dialog_AlertDialogAnimation)
            // Setting window elevation needs API 22, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                dialog?.window?.elevation = 0f
            }
            // Both outside taps and cancellation are turned off, so in this class only the two
            // buttons close the dialog.
            this.setCanceledOnTouchOutside(false)
            this@SuccessBetAlertActionDialog.setCancelable(false)
        }
        // Width comes from calculateDialogWidth, and height follows the content.
        dialog?.window?.setLayout(calculateDialogWidth(), WRAP_CONTENT)
    }

}
