/*
 * Shows a bottom sheet that lists bonus accounts, with a text describing the account type, and
 * reports the tapped account back to its caller. show stores the list and the request key in
 * argument delegates before display, and initViews then fills the list adapter and the
 * description. A tap on a row sends the chosen model as a fragment result and closes the sheet.
 * Each time the sheet is shown, its peek height is set to its full height.
 */
package org.melvorix.wallet.impl.presentation.dialogs.bonusaccountaction

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import arguments.ListArgument
import arguments.StringArgument
import bonusaccountadapter.BonusAccountAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.wallet.impl.presentation.dialogs.bonusaccountaction.adapter.model.BonusAccountUiModel
import uiresources.AttrResources
import uiresources.StringResources
import walletbinding.DialogBonusAccountActionsBinding
import walletresources.IdResources

internal class BonusAccountActionDialog : BaseBottomSheetDialogFragment<DialogBonusAccountActionsBinding>() {

    override val binding: DialogBonusAccountActionsBinding by viewBinding(
        DialogBonusAccountActionsBinding::inflate
    )

    private var requestKey: String by StringArgument("ACCOUNT_ITEM_REQUEST_KEY")
    var accountList: List<BonusAccountUiModel> by ListArgument("ACCOUNT_ITEMS_LIST_KEY")

    private fun initAdapter() {
        // Row taps go straight to onAccountClick, so the adapter needs no other link to the
        // dialog.
        val accountsAdapter = BonusAccountAdapter(::onAccountClick)
        binding.rvAccounts.adapter = accountsAdapter
        accountsAdapter.setItems(accountList)
    }

    fun updateDescription() {
        // Slots accounts use a fixed lowercased label, otherwise the first game's name is shown
        val accountTypeBalance =
            if (accountList.contains(BonusAccountUiModel.Slots)) {
                accountList.find { it is BonusAccountUiModel.Slots }?.let {
                    getString(StringResources.cases_slots)
                }.orEmpty().lowercase(Locale.ROOT)
            } else {
                // Without a Slots entry the list must hold at least one Games entry, because
                // first() throws when there is none. That entry's name becomes the account type
                // text.
                accountList.filterIsInstance<BonusAccountUiModel.Games>().first().name
            }

        // The type text is wrapped twice: first into the account mask, then that result into the
        // description mask.
        val accountTypeBalanceDescription = getString(StringResources.bonuses_account_mask, accountTypeBalance)
        binding.tvDescription.text = getString(StringResources.bonus_account_description_mask, accountTypeBalanceDescription)
    }

    override fun initViews() {
        super.initViews()
        initAdapter()
        updateDescription()
        binding.ivClose.setOnClickListener { dismiss() }
    }

    override fun getBackgroundColorAttr(): Int = AttrResources.contentBackground

    override fun parentViewId(): Int = IdResources.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show the whole sheet at once by making the peek height equal to the sheet's height
        dialog?.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // This runs on every show. If the sheet view is not found, the default peek height
                // is kept.
                bottomSheetDialog.behavior.peekHeight = bottomSheet.height
                bottomSheet.parent.parent.requestLayout()
            }
        }
    }

    fun onAccountClick(bonusAccountUiModel: BonusAccountUiModel) {
        // An empty request key skips the result but still dismisses the sheet. The bundle uses the
        // request key itself as the key for the chosen model.
        if (requestKey.isNotEmpty()) {
            this.setFragmentResult(
                requestKey, bundleOf(
                    (requestKey to bonusAccountUiModel)
                )
            )
        }
        dismiss()
    }

    companion object {
        fun show(accounts: List<BonusAccountUiModel>, requestKey: String, fragmentManager: FragmentManager) {
            BonusAccountActionDialog().apply {
                accountList = accounts
                this.requestKey = requestKey
            }.show(fragmentManager, "BonusAccountActionDialog")
        }
    }
}
