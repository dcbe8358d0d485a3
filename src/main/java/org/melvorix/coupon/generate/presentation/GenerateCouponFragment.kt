/*
 * Acts as the Moxy view for coupon generation. Its text fields, clickable time and type labels and
 * two buttons report to GenerateCouponPresenter. The presenter drives back progress, the start
 * sum, the selections, inline errors and the result. The time and type dialogs return their
 * choices as fragment results under two request keys. The binding exists only between onCreateView
 * and onDestroyView, so view commands that arrive outside that window do nothing, except
 * onDataError.
 */
package org.melvorix.coupon.generate.presentation

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.melvorix.coupon.impl.R
import com.melvorix.coupon.impl.databinding.FragmentGenerateCouponBinding
import com.melvorix.onexcore.utils.MoneyFormatter
import gi4.CoefCouponHelper
import javax.inject.Inject
import javax.inject.Provider
import models.CouponDataModel
import models.FindCouponParamsNameModel
import moxy.ktx.moxyPresenter
import org.melvorix.coupon.generate.presentation.dialogs.GenerateCouponTimeSelectorBottomDialog
import org.melvorix.coupon.generate.presentation.enums.GenerateCouponTimeEnum
import org.melvorix.coupon.impl.di.couponComponent
import org.melvorix.coupon.impl.generate_coupon.presentation.adapter.dialog.GenerateCouponTypeSelectorDialog
import org.melvorix.ui_common.moxy.fragments.IntellijFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.setResultListener
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import xj.StringResources

/** Generates a coupon: the stake, the wanted win, how soon the events start and the coupon's kind. */
class GenerateCouponFragment : IntellijFragment(), GenerateCouponView {

    /**
     * Filled in onAttach, before super.onAttach runs.
     */
    @Inject
    lateinit var presenterProvider: Provider<GenerateCouponPresenter>

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * A new presenter comes from the provider only when Moxy has none kept for this fragment.
     */
    private val presenter by moxyPresenter { presenterProvider.get() }

    /**
     * Nullable so it can be dropped in onDestroyView; the view methods skip their work while it is
     * null.
     */
    private var binding: FragmentGenerateCouponBinding? = null

    override fun onAttach(context: android.content.Context) {
        couponComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentGenerateCouponBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Already set by onCreateView, which runs just before this.
        val binding = requireNotNull(binding)
        // Every edit is reported, including a cleared field, which the presenter reads as 0.0.
        binding.etStartSum.doAfterTextChanged { presenter.onStartSumChanged(it.toString()) }
        binding.etWinSum.doAfterTextChanged { presenter.onWinSumChanged(it.toString()) }
        binding.tvTime.setOnClickListener { presenter.onTimeClicked() }
        binding.tvType.setOnClickListener { presenter.onTypeClicked() }
        binding.btnAssemble.setOnClickListener { presenter.onAssembleClicked() }
        binding.btnOpenCoupon.setOnClickListener { presenter.onOpenCouponClicked() }
        // The time dialog returns a GenerateCouponTimeEnum and the type dialog returns the id of
        // the chosen type.
        setResultListener<GenerateCouponTimeEnum>(TIME_REQUEST_KEY) { presenter.onTimeSelected(it) }
        setResultListener<Int>(TYPE_REQUEST_KEY) { presenter.onTypeSelected(it) }
    }

    override fun onDestroyView() {
        // Cleared so the destroyed view is not held by the fragment.
        binding = null
        super.onDestroyView()
    }

    override fun showNavBar(): Boolean = true

    override fun setProgressVisibility(visible: Boolean) {
        binding?.progress?.isVisible = visible
    }

    override fun initStartSum(minBetSum: Double) {
        // Setting the text fires the watcher set in onViewCreated, so the presenter's stake
        // becomes the minimum bet too.
        binding?.etStartSum?.setText(MoneyFormatter.format(minBetSum))
    }

    override fun initTimeSelector() {
        binding?.tvTime?.isVisible = true
    }

    override fun setSelectedTime(generateCouponEnum: GenerateCouponTimeEnum) {
        // hours is the format argument: HOUR_6 puts 6 into the text.
        binding?.tvTime?.text = getString(StringResources.coupon_generate_time, generateCouponEnum.hours)
    }

    override fun showTimeSelectorDialog() = GenerateCouponTimeSelectorBottomDialog.show(childFragmentManager, TIME_REQUEST_KEY)

    override fun showTypeCouponSelectorDialog(data: List<FindCouponParamsNameModel>) =
        GenerateCouponTypeSelectorDialog.show(childFragmentManager, TYPE_REQUEST_KEY, data, selectedTypeId)

    /**
     * Stays 0 until a type is set.
     */
    private var selectedTypeId = 0

    /**
     * The default type goes through the same path as a user's choice.
     */
    override fun initTypeSelector(defaultChose: FindCouponParamsNameModel) = setSelectedType(defaultChose)

    override fun setSelectedType(findCouponParamsNameModel: FindCouponParamsNameModel) {
        selectedTypeId = findCouponParamsNameModel.id
        binding?.tvType?.text = findCouponParamsNameModel.name
    }

    override fun onDataLoaded(data: CouponDataModel, apiEndpoint: String) {
        val binding = binding ?: return
        binding.tvResult.isVisible = true
        binding.btnOpenCoupon.isVisible = true
        // The summary takes the event count, the total coefficient and the possible win, and each
        // event then adds a line of game, bet and coefficient.
        binding.tvResult.text = getString(
            StringResources.coupon_generated, data.events.size, CoefCouponHelper().format(data.totalCoef, 0), MoneyFormatter.format(data.possibleWin)
        ) + "\n" + data.events.joinToString("\n") { "${it.game.name}: ${it.bet.name} ${CoefCouponHelper().format(it.bet.coef, 0)}" }
    }

    override fun onDataError(message: String) {
        // Uses the injected manager rather than the binding, so it works even without a view.
        snackbarManager.show(SnackbarModel(SnackBarType.SnackBarTypeThree, message), this)
    }

    override fun setAssembleButtonAvailable(available: Boolean) {
        binding?.btnAssemble?.isEnabled = available
    }

    override fun showErrorMinBet(minBetSum: Double, currencySymbol: String) {
        binding?.tvStartSumError?.apply {
            isVisible = true
            // The minimum is formatted with the currency symbol the presenter found.
            text = getString(StringResources.coupon_min_bet, MoneyFormatter.format(minBetSum, currencySymbol))
        }
    }

    override fun hideErrorMinBet() {
        binding?.tvStartSumError?.isVisible = false
    }

    override fun showErrorBetMoreWin() {
        binding?.tvWinSumError?.isVisible = true
    }

    override fun hideErrorBetMoreWin() {
        binding?.tvWinSumError?.isVisible = false
    }

    private companion object {
        /**
         * Separate keys keep the results of the two dialogs apart.
         */
        const val TIME_REQUEST_KEY = "GENERATE_COUPON_TIME_KEY"
        const val TYPE_REQUEST_KEY = "GENERATE_COUPON_TYPE_KEY"
    }
}
