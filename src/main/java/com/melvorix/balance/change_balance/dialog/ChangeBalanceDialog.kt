/*
 * Shows the user's accounts in a bottom sheet and hands the tapped one back through the fragment
 * result API. show stores the request key, the bonus flag and the balance type in the arguments.
 * onCreateView reads them and starts a coroutine tied to the view that loads the accounts and adds
 * one row per account. A tap posts that account under the request key and closes the sheet. The
 * dialog must be opened through show, because requireArguments throws when no arguments were set.
 */
package com.melvorix.balance.change_balance.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvorix.balance.databinding.ChangeBalanceDialogBinding
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.melvorix.core.di.GamesCoreDependencies
import di.ComponentProvider
import uiresources.StringResources

/**
 * Lists the user's accounts (bonus accounts only when allowed); the one tapped goes back as a
 * [Balance] under [RESULT_ON_ITEM_SELECTED_LISTENER_KEY] of the request key.
 */
class ChangeBalanceDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ChangeBalanceDialogBinding.inflate(inflater, container, false)
        val bonusAccountAllowed = requireArguments().getBoolean(BONUS_ACCOUNT_ALLOWED)
        // The Application must implement ComponentProvider and return GamesCoreDependencies;
        // otherwise these casts throw ClassCastException while the view is created.
        val repository = ((requireActivity().application as ComponentProvider).dependencies() as GamesCoreDependencies)
            .balanceRepository()
        // The load runs on the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { repository.accounts() }
                .onFailure {
                    // The cancellation is rethrown so that it ends the coroutine instead of being
                    // shown as a load error.
                    if (it is CancellationException) throw it
                    // On failure one error line is added, and the empty default below leaves it as
                    // the container's only child.
                    binding.accountsContainer.addView(TextView(inflater.context).apply { setText(StringResources.showcase_balance_list_error) })
                }
                .getOrDefault(emptyList())
                .filter { bonusAccountAllowed || !it.bonus }
                .forEach { balance -> binding.accountsContainer.addView(accountView(inflater, binding, balance)) }
        }
        return binding.root
    }

    private fun accountView(inflater: LayoutInflater, binding: ChangeBalanceDialogBinding, balance: Balance): View =
        (inflater.inflate(android.R.layout.simple_list_item_1, binding.accountsContainer, false) as TextView).apply {
            text = "${balance.name}  ${MoneyFormatter.format(balance.money, balance.currencySymbol)}"
            setOnClickListener {
                // The result is posted on the parent fragment manager, where the caller must
                // listen with the same request key; the value is the tapped Balance.
                setFragmentResult(
                    requireArguments().getString(REQUEST_KEY).orEmpty(),
                    bundleOf(RESULT_ON_ITEM_SELECTED_LISTENER_KEY to balance)
                )
                dismiss()
            }
        }

    companion object {
        const val RESULT_ON_ITEM_SELECTED_LISTENER_KEY = "RESULT_ON_ITEM_SELECTED_LISTENER_KEY"
        private const val REQUEST_KEY = "REQUEST_KEY"
        private const val BALANCE_TYPE = "BALANCE_TYPE"
        private const val BONUS_ACCOUNT_ALLOWED = "BONUS_ACCOUNT_ALLOWED"

        /** The same; the balances' info is not part of this list. */
        fun show(
            balanceType: BalanceType,
            fragmentManager: FragmentManager,
            showBonusBalances: Boolean,
            showBalancesInfo: Boolean,
            requestKey: String
        ) = show(balanceType, fragmentManager, showBonusBalances, requestKey)

        /**
         * bonusAccountAllowed defaults to true. requestKey follows it with no default, so callers
         * that skip the flag must pass requestKey by name.
         */
        fun show(
            balanceType: BalanceType,
            fragmentManager: FragmentManager,
            bonusAccountAllowed: Boolean = true,
            requestKey: String
        ) {
            // The sheet is shown on the given manager under the tag ChangeBalanceDialog.
            ChangeBalanceDialog().apply {
                arguments = bundleOf(
                    BALANCE_TYPE to balanceType,
                    BONUS_ACCOUNT_ALLOWED to bonusAccountAllowed,
                    REQUEST_KEY to requestKey
                )
            }.show(fragmentManager, ChangeBalanceDialog::class.java.simpleName)
        }
    }
}
