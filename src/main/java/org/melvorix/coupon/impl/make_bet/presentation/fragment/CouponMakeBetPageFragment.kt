/*
 * The shared base of the simple and auto pages. A subclass injects the fields, supplies its view
 * model and top-up action, and calls initBalanceAndSum from onInitView. That call wires the stake
 * field, the balance, top-up and history results, and three view-lifecycle collectors. Screen
 * actions then arrive in onAction, which picks an alert, a snackbar or a dialog.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.balance.change_balance.dialog.ChangeBalanceDialog
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import dialogs.setDialogResultListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.CouponMakeBetViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeFragmentResult
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.successbetalert.SuccessBetAlertLauncher
import uistate.BalanceUiState
import xj.StringResources

/** What the simple and auto pages share: the account row, the stake input and the answers to a bet. */
abstract class CouponMakeBetPageFragment(layoutRes: Int) : BaseFragment(layoutRes) {

    /**
     * The subclass's injectDependencies fills these through couponComponent(), and all four must
     * be set before onInitView uses them.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var dialogLauncher: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var successBetAlertLauncher: SuccessBetAlertLauncher

    abstract val pageViewModel: CouponMakeBetViewModel

    /** The top-up the not-enough-money dialog offers. */
    protected abstract fun addDepositAction(): () -> Any?

    /** The stake as typed, so that the field is not rewritten under the user's fingers. */
    private var typedSum = 0.0

    /**
     * Uses viewLifecycleOwner, so it belongs in onInitView. Calling it twice would register every
     * listener and collector twice.
     */
    protected fun initBalanceAndSum(balanceText: TextView, sumField: EditText, onSumTyped: (String) -> Any?) {
        sumField.doAfterTextChanged {
            // Commas become dots before parsing, so "12,5" is stored as 12.5, and text that does
            // not parse counts as 0.0. The raw text still goes to onSumTyped.
            typedSum = it.toString().replace(',', '.').toDoubleOrNull() ?: 0.0
            onSumTyped(it.toString())
        }
        // A result that is not a Balance is ignored; a Balance switches the page's account through
        // the view model.
        observeFragmentResult(CHANGE_BALANCE_KEY) { result ->
            @Suppress("DEPRECATION")
            (result.getSerializable(ChangeBalanceDialog.RESULT_ON_ITEM_SELECTED_LISTENER_KEY) as? Balance)?.let(pageViewModel::onBalanceChanged)
        }
        // Fetched once here, then run each time the not-enough-money dialog returns its result.
        val addDeposit = addDepositAction()
        setDialogResultListener(NOT_ENOUGH_MONEY_KEY) { addDeposit() }
        // Registered on the child manager, where showCouponBetSuccess shows the alert, under
        // SUCCESS_BET_KEY with HISTORY appended.
        childFragmentManager.setFragmentResultListener(SUCCESS_BET_KEY + HISTORY, this) { _, _ -> pageViewModel.openBetHistory() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Content shows the account name and formatted amount, Error shows a fixed message,
            // and Loading blanks the row.
            observeBalanceStateWithLifecycle(pageViewModel.balanceState, viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
                balanceText.text = when (state) {
                    is BalanceUiState.Content -> "${state.balance.name}: ${MoneyFormatter.format(state.balance.money, state.balance.currencySymbol)}"
                    BalanceUiState.Error -> getString(StringResources.coupon_balance_error)
                    BalanceUiState.Loading -> ""
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The field is rewritten only when the model's value differs from what was typed.
            // After typing "12,5", an echo of 12.5 leaves the text alone, a step to 15.0 writes
            // the formatted 15, and 0.0 clears the field.
            pageViewModel.sumState.collectStepInputState(viewLifecycleOwner, Lifecycle.State.STARTED) { value ->
                if (value != typedSum) sumField.setText(if (value == 0.0) "" else MoneyFormatter.format(value))
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            pageViewModel.actions.observeScreenAction(viewLifecycleOwner, Lifecycle.State.STARTED, ::onAction)
        }
    }

    /**
     * HideProgress does nothing here. ChangeBalance opens the balance picker with bonus accounts
     * excluded, and the picker answers under CHANGE_BALANCE_KEY.
     */
    private fun onAction(action: CouponMakeBetViewModel.Action) {
        when (action) {
            is CouponMakeBetViewModel.Action.BetSuccess ->
                showCouponBetSuccess(successBetAlertLauncher, snackbarManager, action.result, SUCCESS_BET_KEY)
            is CouponMakeBetViewModel.Action.ShowMessage ->
                snackbarManager.show(SnackbarModel(SnackBarType.SnackBarTypeThree, action.message), this)
            is CouponMakeBetViewModel.Action.NotEnoughMoney -> dialogLauncher.showWithTag(
                DialogFields(
                    title = getString(StringResources.attention),
                    message = action.message,
                    positiveButtonText = getString(StringResources.coupon_refill),
                    negativeButtonText = getString(StringResources.cancel),
                    requestKey = NOT_ENOUGH_MONEY_KEY,
                    alertType = AlertType.WARNING,
                ),
                childFragmentManager,
            )
            CouponMakeBetViewModel.Action.ChangeBalance ->
                ChangeBalanceDialog.show(BalanceType.MAIN_MENU, childFragmentManager, bonusAccountAllowed = false, requestKey = CHANGE_BALANCE_KEY)
            is CouponMakeBetViewModel.Action.ConfirmAutoBet -> onConfirmAutoBet(action.coefficient)
            CouponMakeBetViewModel.Action.HideProgress -> Unit
        }
    }

    /**
     * Does nothing in the base class; only the auto page overrides it, to ask for confirmation.
     */
    protected open fun onConfirmAutoBet(coefficient: Double) = Unit

    protected companion object {
        const val CHANGE_BALANCE_KEY = "COUPON_CHANGE_BALANCE_KEY"
        const val NOT_ENOUGH_MONEY_KEY = "COUPON_NOT_ENOUGH_MONEY_KEY"
        const val SUCCESS_BET_KEY = "COUPON_SUCCESS_BET_KEY"
        const val HISTORY = "HISTORY"
    }
}
