package wallet

import android.content.Context
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import org.melvorix.ui_common.viewcomponents.dialogs.ReturnValueDialog

/** An account to play on, as a choice of a list. */
data class WalletItem(val balance: Balance) : ReturnValueDialog.Item {
    override fun title(context: Context): String =
        "${balance.name}  ${MoneyFormatter.format(balance.money, balance.currencySymbol)}"
}
