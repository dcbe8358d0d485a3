/*
 * Hosts SuccessBetAlertDialogView in a bottom sheet built from three models that newInstance sets
 * through the ArgumentDelegate properties. The view gets its title and both button labels from the
 * string model; each button publishes its result type through publishSuccessBetResult and then
 * dismisses. In onStart the sheet is made non-cancelable and its behaviour is forced to full
 * height.
 */
package org.melvorix.uikit.components.successbetalert.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.melvorix.uikit.components.successbetalert.alert.SuccessBetAlertDialogView
import org.melvorix.uikit.components.successbetalert.model.SuccessBetAlertModel
import org.melvorix.uikit.components.successbetalert.model.SuccessBetResultType
import org.melvorix.uikit.components.successbetalert.model.SuccessBetStringModel
import org.melvorix.uikit.components.successbetalert.model.TmpBetDoneUiModel
import org.melvorix.uikit.components.successbetalert.publishSuccessBetResult
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.uikit.utils.delegates.ArgumentDelegate

/**
 * The bet-placed alert as a bottom sheet: the same content and results as the alert dialog, opened
 * fully and closed only by its buttons.
 */
class SuccessBetAlertBottomSheet : BottomSheetDialogFragment() {

    private var successBetStringModel by ArgumentDelegate<SuccessBetStringModel>(STRING_MODEL_KEY)
    private var successBetAlertModel by ArgumentDelegate<SuccessBetAlertModel>(ALERT_MODEL_KEY)
    private var tmpBetDoneUiModel by ArgumentDelegate<TmpBetDoneUiModel>(UI_MODEL_KEY)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SuccessBetAlertDialogView(tmpBetDoneUiModel, successBetAlertModel, successBetStringModel, requireContext()).apply {
            setTitle(successBetStringModel.title)
            setButton(historyRes = successBetStringModel.historyText, continueRes = successBetStringModel.continueText)
            // Both buttons go through close, which publishes before dismissing, so the listener
            // receives the result even though the sheet then goes away.
            continueButton.setDebouncedOnClickListener { close(SuccessBetResultType.CONTINUE) }
            historyButton.setDebouncedOnClickListener { close(SuccessBetResultType.HISTORY) }
            if (!successBetStringModel.subTitle.isNullOrEmpty()) adjustMargins()
        }

    override fun onStart() {
        super.onStart()
        // A non-cancelable dialog ignores the back press and touches outside it, leaving the two
        // buttons as the only way out.
        isCancelable = false
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // skipCollapsed makes a downward drag pass straight over the collapsed height, and
            // STATE_EXPANDED starts the sheet at full height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun close(type: SuccessBetResultType) {
        publishSuccessBetResult(successBetAlertModel, type)
        // Dismissing with state loss allowed lets a click that arrives after the host saved its
        // state still close the sheet without an exception.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val STRING_MODEL_KEY = "SUCCESS_BET_STRING_MODEL"
        private const val ALERT_MODEL_KEY = "SUCCESS_BET_ALERT_MODEL_KEY"
        private const val UI_MODEL_KEY = "BET_DONE_UI_MODEL_KEY"

        /**
         * Builds the sheet with all three models set; the sheet reads them back when its view is
         * created.
         */
        fun newInstance(
            successBetStringModel: SuccessBetStringModel,
            successBetAlertModel: SuccessBetAlertModel,
            tmpBetDoneUiModel: TmpBetDoneUiModel,
        ) = SuccessBetAlertBottomSheet().apply {
            this.successBetStringModel = successBetStringModel
            this.successBetAlertModel = successBetAlertModel
            this.tmpBetDoneUiModel = tmpBetDoneUiModel
        }
    }
}
