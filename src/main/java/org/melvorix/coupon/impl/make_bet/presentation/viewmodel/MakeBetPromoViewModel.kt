/*
 * Places a coupon bet paid with a promo code. It reports through two flows: a loading flag, and a
 * screen action that the screen resets to Idle once it is handled. makeBet shows loading and sends
 * the trimmed, upper-cased code with the approval flag. On success it builds the success action
 * from the result's coupon type and bet id. onError hides loading and maps server codes to the
 * login screen, an error dialog or a message.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

import actions.MakeBetAction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coupontype.couponTypeTitleRes
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import loading.LoadingAction
import org.melvorix.authorization.impl.login.ui.LoginScreen
import org.melvorix.betting.core.coupon.data.BetServerException
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.launchCatching
import promotypes.PromoText
import resources.ResourceManager
import xj.StringResources

/** The promo-code bet: the coupon is bet by a promo code of the user instead of money. */
class MakeBetPromoViewModel @Inject constructor(
    private val couponRepository: CouponRepository,
    private val resourceManager: ResourceManager,
    private val router: Router,
    private val navBarRouter: NavBarRouter,
    private val errorHandler: ErrorHandler,
) : ViewModel() {

    /** Whether the note that a promo bet takes no money shows. */
    data class BalanceDescriptionState(val visible: Boolean)

    /**
     * A StateFlow hands its current value to every new collector, so a handled action must be
     * cleared through resetScreenAction or it would show again.
     */
    private val screenAction = MutableStateFlow<MakeBetAction>(MakeBetAction.Idle)
    private val loadingAction = MutableStateFlow(LoadingAction.Hide)

    fun getScreenAction(): Flow<MakeBetAction> = screenAction

    fun getLoadingAction(): Flow<LoadingAction> = loadingAction

    /**
     * The note is recomputed on each coupon emission and is visible whenever the coupon is not
     * empty.
     */
    fun getBalanceDescriptionVisibility(): Flow<BalanceDescriptionState> =
        couponRepository.coupon.map { BalanceDescriptionState(!it.isEmpty()) }

    fun resetScreenAction() {
        screenAction.value = MakeBetAction.Idle
    }

    /** [approved]: the user agreed to bet events already bet on again. */
    fun makeBet(code: String, approved: Boolean) {
        // Shown before the request and hidden on both success and error.
        loadingAction.value = LoadingAction.Show
        viewModelScope.launchCatching(::onError) {
            // The code is normalised first: " ab12x " is sent as "AB12X".
            val result = couponRepository.makePromoBet(code.trim().uppercase(), approved)
            // Loading is hidden before the success action is set, so the result does not appear
            // under the progress indicator.
            loadingAction.value = LoadingAction.Hide
            screenAction.value = MakeBetAction.BetSuccess(
                title = resourceManager.getString(couponTypeTitleRes(result.couponTypeModel)),
                subtitle = resourceManager.getString(StringResources.coupon_bet_number, result.betId),
                betId = result.betId,
                snackbarText = resourceManager.getString(StringResources.bet_processed_successfully),
                promoTextRes = PromoText.PROMO_CODE,
            )
        }
    }

    /**
     * Hides loading first in every branch.
     */
    private fun onError(throwable: Throwable) {
        loadingAction.value = LoadingAction.Hide
        when ((throwable as? BetServerException)?.code) {
            BetServerException.UNAUTHORIZED -> router.navigateTo(LoginScreen())
            // BET_EXISTS shows the server's own message in a dialog rather than as a passing
            // message.
            BetServerException.BET_EXISTS -> screenAction.value = MakeBetAction.ShowErrorDialog(throwable.message.orEmpty())
            else -> errorHandler.handleError(throwable) { _, message -> screenAction.value = MakeBetAction.ShowMessage(message) }
        }
    }

    /** The bets are listed in the History tab. */
    fun openBetHistory(betId: String) = navBarRouter.select(NavBarScreenTypes.History())
}
