/*
 * Keeps the form state for coupon generation and validates it after every change. The stake must
 * reach the minimum bet, the wanted win must exceed the stake, and a type must be chosen before
 * assembly is enabled. On first attach it loads the minimum bet, the currency of the first
 * non-bonus account and the available types. Assembly sends the form to the repository and shows
 * the result. All work runs in its own main-thread scope, which is cancelled in onDestroy.
 */
package org.melvorix.coupon.generate.presentation

import dd.DomainStorage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import models.FindCouponParamsNameModel
import moxy.MvpPresenter
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.coupon.generate.presentation.enums.GenerateCouponTimeEnum
import org.melvorix.core.data.BalanceRepository
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.launchCatching

/**
 * Assembles a coupon for a stake and a wanted win from events starting within the chosen time:
 * the stake must be at least the minimum bet and below the win.
 */
class GenerateCouponPresenter @Inject constructor(
    private val couponRepository: CouponRepository,
    private val balanceRepository: BalanceRepository,
    private val errorHandler: ErrorHandler,
    private val router: Router,
) : MvpPresenter<GenerateCouponView>() {

    /**
     * SupervisorJob keeps one failed job from cancelling the scope for the jobs that follow.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var types: List<FindCouponParamsNameModel> = emptyList()
    private var type: FindCouponParamsNameModel? = null
    /**
     * Defaults to 24 hours, which is shown on first attach before anything has loaded.
     */
    private var time = GenerateCouponTimeEnum.HOUR_24
    private var betSum = 0.0
    private var winSum = 0.0
    private var currency = ""
    /**
     * Stays 0 until sync returns, so any stake passes the minimum check until then.
     */
    private var minBet = 0.0

    override fun onFirstViewAttach() {
        viewState.initTimeSelector()
        viewState.setSelectedTime(time)
        // Assembly stays off until the types load and validate runs.
        viewState.setAssembleButtonAvailable(false)
        scope.launchCatching(viewState::onError) {
            minBet = couponRepository.sync().minBet
            viewState.initStartSum(minBet)
            // The symbol is empty when there are no accounts or every account is a bonus account.
            currency = balanceRepository.accounts().firstOrNull { !it.bonus }?.currencySymbol.orEmpty()
            types = couponRepository.generateTypes()
            // With no types, validate is not called here, so the button stays off.
            types.firstOrNull()?.let {
                type = it
                viewState.initTypeSelector(it)
                validate()
            }
        }
    }

    fun onStartSumChanged(value: String) {
        // A comma is accepted, so "2,5" becomes 2.5; text that does not parse counts as 0.0.
        betSum = value.replace(',', '.').toDoubleOrNull() ?: 0.0
        validate()
    }

    fun onWinSumChanged(value: String) {
        winSum = value.replace(',', '.').toDoubleOrNull() ?: 0.0
        validate()
    }

    private fun validate() {
        val minBetOk = betSum >= minBet
        if (minBetOk) viewState.hideErrorMinBet() else viewState.showErrorMinBet(minBet, currency)
        val winOk = winSum > betSum
        // An empty win field (0.0) hides the error but still fails winOk, so the button stays off.
        // With a stake of 10, a win of 10 shows the error and a win of 15 passes.
        if (winOk || winSum == 0.0) viewState.hideErrorBetMoreWin() else viewState.showErrorBetMoreWin()
        viewState.setAssembleButtonAvailable(minBetOk && winOk && type != null)
    }

    fun onTimeClicked() = viewState.showTimeSelectorDialog()

    fun onTimeSelected(selected: GenerateCouponTimeEnum) {
        time = selected
        viewState.setSelectedTime(selected)
    }

    fun onTypeClicked() = viewState.showTypeCouponSelectorDialog(types)

    fun onTypeSelected(id: Int) {
        // An id that is not in the loaded list is ignored.
        types.firstOrNull { it.id == id }?.let {
            type = it
            viewState.setSelectedType(it)
            validate()
        }
    }

    fun onAssembleClicked() {
        // Does nothing while no type is chosen.
        val chosen = type ?: return
        viewState.setProgressVisibility(true)
        // On failure the progress is hidden and the message from the error handler goes to the
        // view.
        scope.launchCatching({ error ->
            viewState.setProgressVisibility(false)
            errorHandler.handleError(error) { _, message -> viewState.onDataError(message) }
        }) {
            // time.hours is sent as the window, for example 6 for HOUR_6.
            val data = couponRepository.generate(betSum, winSum, time.hours, chosen.id)
            viewState.setProgressVisibility(false)
            viewState.onDataLoaded(data, DomainStorage.baseUrl)
        }
    }

    /** Back to the coupon, which now holds the generated events. */
    fun onOpenCouponClicked() = router.exit()

    override fun onDestroy() {
        // Cancels loads or generation still running, so they cannot reach the view state after
        // destruction.
        scope.cancel()
        super.onDestroy()
    }
}

/** Moxy finds a presenter's view state through this class name; the view state is written by hand. */
@Suppress("ClassName")
class `GenerateCouponPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new view state on each call.
     */
    override fun getViewState(): MvpViewState<*> = `GenerateCouponView$$State`()
}
