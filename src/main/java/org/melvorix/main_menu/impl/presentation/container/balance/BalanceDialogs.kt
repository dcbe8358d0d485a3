/*
 * Implements BalanceNavigator with two dialog fragments that talk to their caller through the
 * Fragment Result API. Every input travels in the arguments bundle, so a dialog rebuilt by the
 * framework still has what it needs. Every answer is set on the parent fragment manager under the
 * request key the caller supplied. The account list hands off to the wallet's account-actions
 * sheet, whose result either returns the chosen account or triggers a deletion.
 */
package org.melvorix.main_menu.impl.presentation.container.balance

import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import commonresources.StringResources
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.melvorix.client1.app.appComponent
import org.melvorix.wallet.impl.presentation.dialogs.accountactions.AccountActionsUiKitDialog
import androidx.fragment.app.FragmentManager
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import com.melvorix.onexuser.domain.balance.usecase.UpdateUserBalancesUseCase
import javax.inject.Inject
import mainmenu.BalanceNavigator

/** The menu's account dialogs: the list of the user's accounts, and the question before switching. */
class MenuBalanceNavigator @Inject constructor(private val updateUserBalancesUseCase: UpdateUserBalancesUseCase) : BalanceNavigator {

    override fun openChangeBalanceDialog(
        title: String,
        message: String,
        fragmentManager: FragmentManager,
        positiveButtonText: String,
        negativeButtonText: String,
        requestKey: String,
        balance: Balance,
        getBalanceRequestKey: String,
    ) = ChangeBalanceQuestionDialog().apply {
        // Title, texts, keys and the account all go into arguments; Balance must be storable in a
        // Bundle, since it is read back with getSerializable.
        arguments = bundleOf(
            TITLE to title, MESSAGE to message, POSITIVE to positiveButtonText, NEGATIVE to negativeButtonText,
            REQUEST_KEY to requestKey, BALANCE to balance, BALANCE_KEY to getBalanceRequestKey,
        )
    }.show(fragmentManager, ChangeBalanceQuestionDialog::class.java.simpleName)

    override fun openBalanceSelector(balanceType: BalanceType, fragmentManager: FragmentManager, requestKey: String, bonusAccountAllowed: Boolean) =
        BalanceChoiceDialog().apply {
            // Reads the use case's current list and leaves out bonus accounts unless they are
            // allowed. Example: a main and a bonus account with bonusAccountAllowed false leave
            // only the main account.
            val balances = updateUserBalancesUseCase.balances.filter { bonusAccountAllowed || !it.bonus }
            // Wrapped in an ArrayList so the list goes into the bundle as a Serializable.
            arguments = bundleOf(REQUEST_KEY to requestKey, BALANCES to ArrayList(balances))
        }.show(fragmentManager, BalanceChoiceDialog::class.java.simpleName)

    /**
     * The wallet: lists the accounts. A tap opens the account's actions: made active, it goes back
     * under RESULT_ON_ITEM_SELECTED_LISTENER_KEY; deleted, it is deleted on the server.
     */
    class BalanceChoiceDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            val balances = requireArguments().getSerializable(BALANCES) as List<Balance>
            return AlertDialog.Builder(requireContext())
                .setItems(balances.map { "${it.name}  ${MoneyFormatter.format(it.money, it.currencySymbol)}" }.toTypedArray()) { _, which ->
                    val balance = balances[which]
                    // The first account in the list is passed as the main one.
                    showActions(parentFragmentManager, balance, balances.first().id)
                }
                .create()
        }

        private fun showActions(fragmentManager: FragmentManager, balance: Balance, mainId: Long) {
            val key = requireArguments().getString(REQUEST_KEY).orEmpty()
            // Captured now because the list dialog dismisses itself after a tap, and the deletion
            // must run in a scope that outlives it. requireParentFragment throws if this dialog
            // was not shown from a fragment's child manager.
            val host = requireParentFragment()
            // The flag passed just before ACTIONS_KEY is true for every account except the first
            // one listed.
            val sheet = AccountActionsUiKitDialog(balance.id, balance.name, 0L, balance.currencySymbol, balance.money, balance.id != mainId, ACTIONS_KEY)
            // Bound to the sheet's lifecycle, so the listener goes away with the sheet. Any result
            // without the select key is treated as a removal.
            fragmentManager.setFragmentResultListener(ACTIONS_KEY, sheet) { _, result ->
                if (result.containsKey(SELECT_ACTIVE_ACTION_KEY)) {
                    // Answers the caller on the same manager under the caller's own request key,
                    // carrying the tapped account.
                    fragmentManager.setFragmentResult(key, bundleOf(RESULT_ON_ITEM_SELECTED_LISTENER_KEY to balance))
                } else {
                    // Runs in the host's lifecycleScope, so it is cancelled along with the host; a
                    // cancellation is not shown as an error.
                    host.lifecycleScope.launch {
                        runCatching { updateUserBalancesUseCase(host).delete(result.getLong(SELECT_REMOVE_ACTION_KEY)) }
                            .onFailure { error ->
                                if (error !is CancellationException) {
                                    // No toast is shown once the host has lost its context.
                                    host.context?.let { Toast.makeText(it, error.message ?: it.getString(StringResources.request_error), Toast.LENGTH_LONG).show() }
                                }
                            }
                    }
                }
            }
            sheet.show(fragmentManager, AccountActionsUiKitDialog::class.java.simpleName)
        }

        // The nested dialog cannot reach the navigator's injected use case, so it fetches one from
        // the app component through the activity.
        private fun updateUserBalancesUseCase(host: Fragment) = host.requireActivity().appComponent().updateUserBalancesUseCase()
    }

    /** Yes: the request key holds true and [BALANCE_KEY] the account; no: NEGATIVE_CLICK_REQUEST_KEY. */
    class ChangeBalanceQuestionDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            val key = args.getString(REQUEST_KEY).orEmpty()
            return AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setPositiveButton(args.getString(POSITIVE)) { _, _ ->
                    @Suppress("DEPRECATION")
                    parentFragmentManager.setFragmentResult(key, bundleOf(key to true, args.getString(BALANCE_KEY) to args.getSerializable(BALANCE)))
                }
                .setNegativeButton(args.getString(NEGATIVE)) { _, _ ->
                    parentFragmentManager.setFragmentResult(key, bundleOf(NEGATIVE_CLICK_REQUEST_KEY to true))
                }
                .create()
        }
    }

    /**
     * Argument and result keys shared by the navigator and both dialogs; results are written under
     * RESULT_ON_ITEM_SELECTED_LISTENER_KEY, NEGATIVE_CLICK_REQUEST_KEY or the caller's own keys.
     */
    private companion object {
        const val RESULT_ON_ITEM_SELECTED_LISTENER_KEY = "RESULT_ON_ITEM_SELECTED_LISTENER_KEY"
        const val NEGATIVE_CLICK_REQUEST_KEY = "NEGATIVE_CLICK_REQUEST_KEY"
        const val REQUEST_KEY = "REQUEST_KEY"
        const val BALANCES = "BALANCES"
        const val TITLE = "TITLE"
        const val MESSAGE = "MESSAGE"
        const val POSITIVE = "POSITIVE"
        const val NEGATIVE = "NEGATIVE"
        const val BALANCE = "BALANCE"
        const val BALANCE_KEY = "BALANCE_KEY"
        const val ACTIONS_KEY = "ACCOUNT_ACTIONS_REQUEST_KEY"
        const val SELECT_ACTIVE_ACTION_KEY = "SELECT_ACTIVE_ACTION_KEY"
        const val SELECT_REMOVE_ACTION_KEY = "SELECT_REMOVE_ACTION_KEY"
    }
}
