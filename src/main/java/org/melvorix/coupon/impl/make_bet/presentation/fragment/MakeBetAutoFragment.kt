/*
 * The auto bet page: the shared stake and balance wiring plus a coefficient field. Its view model
 * comes from createViewModelLazy, using viewModelFactory and a store built from ownerLazy.
 * ConfirmAutoBet actions reach onConfirmAutoBet through the base onAction, and approving the
 * resulting dialog reaches the view model through CONFIRM_AUTO_BET_KEY.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.coupon.impl.R
import dialogs.setDialogResultListener
import gi4.CoefCouponHelper
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.melvorix.coupon.impl.di.couponComponent
import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetAutoViewModel
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import xj.StringResources

/** The auto bet page: the stake and the coefficient at which the bet is placed. */
class MakeBetAutoFragment : CouponMakeBetPageFragment(R.layout.fragment_make_bet_auto) {

    /**
     * Resolved at most once and without synchronisation (LazyThreadSafetyMode.NONE).
     * MakeBetAutoFragmentViewModelLambda3 turns it into the store producer that
     * createViewModelLazy takes as its second argument.
     */
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE, MakeBetAutoFragmentViewModelLambda2(MakeBetAutoFragmentViewModelLambda1(this)))

    /**
     * viewModelFactory is read only on the first access to viewModel, so injection must happen
     * before that.
     */
    private val viewModel: MakeBetAutoViewModel by createViewModelLazy(
        MakeBetAutoViewModel::class,
        MakeBetAutoFragmentViewModelLambda3(ownerLazy),
        factoryProducer = { viewModelFactory },
    )

    override val pageViewModel get() = viewModel

    private val binding by viewBinding(BindMakeBetAutoView())

    override fun injectDependencies() {
        couponComponent().inject(this)
    }

    /**
     * initBalanceAndSum calls this once, and the returned callable runs when the not-enough-money
     * dialog answers.
     */
    override fun addDepositAction(): () -> Any? = InitDialogResultAddDepositClick(viewModel)

    override fun onInitView(savedInstanceState: Bundle?) {
        initBalanceAndSum(binding.balance.tvBalance, binding.stepInput.etSum, InitStepInputBetSumChange(viewModel))
        // Each click builds a new callable from the view model and runs it at once.
        binding.balance.btnChangeBalance.setDebouncedOnClickListener { InitBalanceViewChangeBalanceClick(viewModel)() }
        binding.balance.btnDeposit.setDebouncedOnClickListener { InitBalanceViewAddDepositClick(viewModel)() }
        binding.stepInput.btnStepUp.setOnClickListener { InitStepInputStepUpClick(viewModel)() }
        binding.stepInput.btnStepDown.setOnClickListener { InitStepInputStepDownClick(viewModel)() }
        val coefChange = InitStepInputCoefChange(viewModel)
        // Every edit passes the raw text together with the field's current focus.
        binding.etCoef.doAfterTextChanged { coefChange(it.toString(), binding.etCoef.hasFocus()) }
        binding.btnMakeBet.setDebouncedOnClickListener { viewModel.onMakeBetClick() }
        val approved = InitDialogResultMakeBetApproved(viewModel)
        // The dialog opened by onConfirmAutoBet answers here, and only then is the approval passed
        // on.
        setDialogResultListener(CONFIRM_AUTO_BET_KEY) { approved() }
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the coupon's total coefficient is kept; the stake and coefficient flows just
            // trigger a redraw so that possibleWinText() is read again. Nothing is drawn until all
            // three flows have emitted once.
            combine(viewModel.coupon, viewModel.sumState, viewModel.coefState) { coupon, _, _ -> coupon.totalCoef }
                .observeCoefStepInputLambda(viewLifecycleOwner, Lifecycle.State.STARTED) { current ->
                    binding.tvCurrentCoef.text = getString(StringResources.coupon_current_coef, CoefCouponHelper().format(current, 0))
                    binding.tvPossibleWin.text = getString(StringResources.coupon_possible_win_value, viewModel.possibleWinText())
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The bet button stays disabled while loadingState reports true.
            viewModel.loadingState.observeLoadingActionWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { loading ->
                binding.btnMakeBet.isEnabled = !loading
            }
        }
    }

    /**
     * The coefficient is formatted with CoefCouponHelper into the message, and the positive answer
     * comes back under CONFIRM_AUTO_BET_KEY.
     */
    override fun onConfirmAutoBet(coefficient: Double) {
        dialogLauncher.showWithTag(
            DialogFields(
                title = getString(StringResources.coupon_bet_auto),
                message = getString(StringResources.coupon_auto_confirm, CoefCouponHelper().format(coefficient, 0)),
                positiveButtonText = getString(StringResources.coupon_make_bet),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = CONFIRM_AUTO_BET_KEY,
                alertType = AlertType.INFO,
            ),
            childFragmentManager,
        )
    }

    private companion object {
        const val CONFIRM_AUTO_BET_KEY = "COUPON_CONFIRM_AUTO_BET_KEY"
    }
}
