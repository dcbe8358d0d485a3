/*
 * Builds the two models the bet-accepted alert needs from a BetResult and the fragment's strings,
 * then asks the launcher to show the alert in the child fragment manager. The page fragments call
 * this on BetSuccess with their own request key and listen on the child manager for that key with
 * HISTORY appended.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.fragment.app.Fragment
import com.melvorix.onexcore.utils.MoneyFormatter
import coupontype.couponTypeTitleRes
import gi4.CoefCouponHelper
import org.melvorix.domain.betting.api.models.BetResult
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.successbetalert.SuccessBetAlertLauncher
import org.melvorix.uikit.components.successbetalert.model.SuccessBetAlertModel
import org.melvorix.uikit.components.successbetalert.model.SuccessBetStringModel
import xj.StringResources

/** The "bet accepted" alert of a coupon bet (a snackbar where the alert is switched off). */
internal fun Fragment.showCouponBetSuccess(
    launcher: SuccessBetAlertLauncher,
    snackbarManager: SnackbarManager,
    result: BetResult,
    requestKey: String,
) {
    // Fixed captions only; nothing here depends on the result.
    val strings = SuccessBetStringModel(
        title = getString(StringResources.bet_processed_successfully),
        historyText = getString(StringResources.history),
        continueText = getString(StringResources.continue_action),
        coefficientTitle = getString(StringResources.coefficient),
        betSumTitle = getString(StringResources.coupon_bet_sum),
        possibleWinTitle = getString(StringResources.coupon_possible_win),
    )
    // Amounts go through MoneyFormatter and the coefficient through CoefCouponHelper. The currency
    // is passed on its own, and couponTypeTitleRes turns the coupon type into a title.
    val alert = SuccessBetAlertModel(
        betType = getString(couponTypeTitleRes(result.couponTypeModel)),
        betNumber = result.betId,
        coefficient = CoefCouponHelper().format(result.coefficient, 0),
        betSum = MoneyFormatter.format(result.betSum),
        currencySymbol = result.currency,
        possibleWin = MoneyFormatter.format(result.possibleWin),
        requestKey = requestKey,
        balanceId = result.balanceId,
        betMode = result.betMode.name,
    )
    launcher.showBetDone(strings, alert, childFragmentManager) {
        // The fallback handed to the launcher shows the success title as a SnackBarTypeTwo
        // snackbar on this fragment.
        snackbarManager.show(SnackbarModel(SnackBarType.SnackBarTypeTwo, getString(StringResources.bet_processed_successfully)), this)
    }
}
