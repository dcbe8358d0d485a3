/*
 * Decides how a successful bet is announced. With the toggle off, it only runs the caller's
 * fallback. Otherwise it reads the current bet-done settings through the supplied function and
 * maps them to a UI model. It then shows a bottom sheet or an alert dialog in the given fragment
 * manager, depending on the screen style, and passes both models and the UI model along.
 */
package org.melvorix.uikit.components.successbetalert

import androidx.fragment.app.FragmentManager
import res.Keep
import betdone.TmpBetDoneModel
import org.melvorix.uikit.components.successbetalert.alert.SuccessBetAlertActionDialog
import org.melvorix.uikit.components.successbetalert.bottomsheet.SuccessBetAlertBottomSheet
import org.melvorix.uikit.components.successbetalert.model.BetDoneScreenStyleEnum
import org.melvorix.uikit.components.successbetalert.model.SuccessBetAlertModel
import org.melvorix.uikit.components.successbetalert.model.SuccessBetStringModel

@Keep
class SuccessBetAlertLauncher(
    private val tmpBetDoneModel: () -> TmpBetDoneModel,
    private val featureToggleSuccessBet: Boolean
) {
    fun showBetDone(
        successBetStringModel: SuccessBetStringModel,
        successBetAlertModel: SuccessBetAlertModel,
        fragmentManager: FragmentManager,
        oldRealisationSnackBar: () -> Unit
    ) {
        if (!featureToggleSuccessBet) {
            oldRealisationSnackBar.invoke()
            return
        }

        // The provider is invoked on every call, so a change in settings takes effect on the next
        // shown bet.
        val tmpBetDoneUiModel = tmpBetDoneModel().toUiModel()
        when (tmpBetDoneUiModel.screenStyle) {
            BetDoneScreenStyleEnum.BOTTOM_SHEET_BLACK_TEXT, BetDoneScreenStyleEnum.BOTTOM_SHEET_COLORED_TEXT -> {
                SuccessBetAlertBottomSheet.newInstance(
                    successBetStringModel, successBetAlertModel, tmpBetDoneUiModel
                ).showBottomSheet(fragmentManager)
            }

            BetDoneScreenStyleEnum.ALERT_BLACK_TEXT, BetDoneScreenStyleEnum.ALERT_COLORED_TEXT -> {
                SuccessBetAlertActionDialog.newInstance(
                    successBetStringModel, successBetAlertModel, tmpBetDoneUiModel
                ).showAlertDialog(fragmentManager)
            }
        }
    }
}
