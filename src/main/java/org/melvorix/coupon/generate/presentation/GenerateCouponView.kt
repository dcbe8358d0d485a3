/*
 * Declares the calls a presenter makes on the coupon-generation screen. These cover progress,
 * start-sum and time/type selector setup, the two selection dialogs, loaded data or an error, the
 * assemble button, and two validation messages. By default, only the latest call of each method is
 * kept and replayed to a view that attaches again.
 */
package org.melvorix.coupon.generate.presentation

import models.CouponDataModel
import models.FindCouponParamsNameModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.coupon.generate.presentation.enums.GenerateCouponTimeEnum
import org.melvorix.ui_common.moxy.views.BaseNewView

@StateStrategyType(AddToEndSingleStrategy::class)
interface GenerateCouponView : BaseNewView {

    fun setProgressVisibility(visible: Boolean)

    /**
     * This call runs once and is not replayed when the view attaches again, unlike the
     * default-strategy methods around it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun initStartSum(minBetSum: Double)

    fun initTimeSelector()

    fun setSelectedTime(generateCouponEnum: GenerateCouponTimeEnum)

    /**
     * The dialog calls are also run once, so a view that attaches again does not reopen a dialog
     * that was already shown.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTimeSelectorDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTypeCouponSelectorDialog(data: List<FindCouponParamsNameModel>)

    fun initTypeSelector(defaultChose: FindCouponParamsNameModel)

    fun onDataLoaded(data: CouponDataModel, apiEndpoint: String)

    fun onDataError(message: String)

    fun setAssembleButtonAvailable(available: Boolean)

    fun setSelectedType(findCouponParamsNameModel: FindCouponParamsNameModel)

    fun showErrorMinBet(minBetSum: Double, currencySymbol: String)

    fun hideErrorMinBet()

    fun showErrorBetMoreWin()

    fun hideErrorBetMoreWin()
}
