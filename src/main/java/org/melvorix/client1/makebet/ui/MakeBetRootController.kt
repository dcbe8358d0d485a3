/*
 * Calls a bet type page makes on the sheet that hosts it: errors, snackbars, closing, loading and
 * progress, and showing a single bet together with how its coefficient changed.
 */
package org.melvorix.client1.makebet.ui

import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.betting.core.zip.model.bet.BetInfo
import org.melvorix.client1.makebet.presentation.BetChangeType
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.TypeDuration

/** The make-bet sheet (or activity) that hosts the bet type pages. */
interface MakeBetRootController {
    fun onError(throwable: Throwable)

    fun showSnackbar(message: String, type: SnackBarType, duration: TypeDuration = TypeDuration.ShortDuration, icon: Int? = null)

    fun close()

    fun showLoading()

    fun hideLoading()

    fun hideProgress()

    fun showSingleBet(singleBetGame: SingleBetGame, betInfo: BetInfo, betChangeType: BetChangeType)
}
