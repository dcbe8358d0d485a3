/*
 * Shows a bottom sheet of actions for one wallet account. It displays the account's name, id,
 * formatted balance and currency icon, a make-active cell and, only for deletable accounts, a
 * delete cell. All inputs travel through argument delegates that the secondary constructor sets
 * and onInitView reads back. Tapping an action posts a fragment result under the caller's request
 * key, carrying the balance id, and then dismisses the sheet.
 */
package org.melvorix.wallet.impl.presentation.dialogs.accountactions

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import arguments.BooleanArgument
import arguments.DoubleArgument
import arguments.LongArgument
import arguments.StringArgument
import com.melvorix.onexcore.utils.MoneyFormatter
import currencyicons.CurrencyIconUrlProvider
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet
import org.melvorix.uikit.utils.debounce.onClick
import uiresources.DrawableResources
import walletbinding.UiKitDialogAccountActionsBinding

/**
 * The empty primary constructor lets the fragment system recreate the dialog. The values then come
 * back from the argument delegates rather than from constructor parameters.
 */
class AccountActionsUiKitDialog() : DesignSystemBottomSheet<UiKitDialogAccountActionsBinding>() {

    private var balanceId: Long by LongArgument("EXTRA_BALANCE_ID_KEY")
    private var balanceName: String by StringArgument("EXTRA_BALANCE_NAME_KEY")
    private var currencyId: Long by LongArgument("EXTRA_CURRENCY_ID_KEY")
    private var currencySymbol: String by StringArgument("EXTRA_CURRENCY_SYMBOL_KEY")
    private var money: Double by DoubleArgument("EXTRA_MONEY_KEY")
    private var deletable: Boolean by BooleanArgument("EXTRA_DELETABLE_KEY")
    private var requestKey: String by StringArgument("EXTRA_REQUEST_KEY")

    override val binding: UiKitDialogAccountActionsBinding by viewBinding(
        UiKitDialogAccountActionsBinding::inflate
    )

    constructor(
        balanceId: Long,
        balanceName: String,
        currencyId: Long,
        currencySymbol: String,
        money: Double,
        deletable: Boolean,
        requestKey: String,
    ) : this() {
        // Assigning through the delegates rather than plain fields is what lets onInitView read
        // these values back by their keys.
        this.balanceId = balanceId
        this.balanceName = balanceName
        this.currencyId = currencyId
        this.currencySymbol = currencySymbol
        this.money = money
        this.deletable = deletable
        this.requestKey = requestKey
    }

    private fun loadCurrencyIcon(currencyId: Long) = with(binding) {
        val iconUrl = CurrencyIconUrlProvider.getIconUrl(currencyId)
        with(GlideUtils) {
            accountIcon.loadSvgImage(iconUrl, DrawableResources.ic_account_default)
        }
    }

    private fun sendRemoveResult() {
        // Both results share requestKey, so the listener tells them apart by the bundle key, here
        // SELECT_REMOVE_ACTION_KEY. The value is balanceId.
        setFragmentResult(requestKey, bundleOf("SELECT_REMOVE_ACTION_KEY" to balanceId))
    }

    private fun sendActiveResult() {
        setFragmentResult(requestKey, bundleOf("SELECT_ACTIVE_ACTION_KEY" to balanceId))
    }

    override fun onInitView() {
        with(binding) {
            infoAdd.title = balanceName
            // For balanceId 42 the subtitle reads "(id 42)". The balance line is the formatted
            // money, then a space, then the currency symbol.
            infoAdd.subtitle = "(id $balanceId)"
            tvBalance.text = MoneyFormatter.format(money) + " $currencySymbol"
            loadCurrencyIcon(currencyId)

            makeActiveCell.onClick {
                sendActiveResult()
                dismiss()
            }
            deleteWalletCell.isVisible = deletable
            separator.isVisible = deletable
            // The delete action is only offered for deletable accounts
            if (deletable) {
                deleteWalletCell.onClick {
                    sendRemoveResult()
                    dismiss()
                }
            }
        }
    }

    companion object
}
