package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.core.data.BalanceRepository
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import resources.ResourceManager
import xj.StringResources

/** The auto bet: placed when the coupon's coefficient reaches the one the user asks for. */
class MakeBetAutoViewModel @Inject constructor(
    couponRepository: CouponRepository,
    balanceRepository: BalanceRepository,
    resourceManager: ResourceManager,
    router: Router,
    errorHandler: ErrorHandler,
    navBarRouter: NavBarRouter,
) : CouponMakeBetViewModel(couponRepository, balanceRepository, resourceManager, router, errorHandler, navBarRouter) {

    val coefState = MutableStateFlow(0.0)

    fun onBetSumChange(sum: String) = onSumChange(sum)

    /** [fromUser]: typed by the user (else set by the screen). */
    fun onCoefChange(coef: String, fromUser: Boolean) {
        coefState.value = coef.replace(',', '.').toDoubleOrNull() ?: 0.0
    }

    fun possibleWinText(): String = money(possibleWin(sumState.value, coefState.value))

    /** The wanted coefficient must be above the current one; the user confirms the bet first. */
    fun onMakeBetClick() {
        val current = coupon.value.totalCoef
        if (coefState.value <= 0.0 || coefState.value <= current) {
            emit(Action.ShowMessage(resourceManager.getString(StringResources.coupon_auto_coef_low, gi4.CoefCouponHelper().format(current, 0))))
        } else {
            emit(Action.ConfirmAutoBet(coefState.value))
        }
    }

    fun onMakeBetClickApproved() = makeBet(coefState.value)
}
