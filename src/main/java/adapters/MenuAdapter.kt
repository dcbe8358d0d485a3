/*
 * Registers four menu row delegates that all report taps with the same MenuItemModel callback.
 */
package adapters

import com.melvorix.onexcore.configs.MenuItemModel
import org.melvorix.main_menu.impl.presentation.common.viewholders.getBalanceManageAdapterDelegate
import org.melvorix.main_menu.impl.presentation.common.viewholders.getCallMenuItemAdapterDelegate
import org.melvorix.main_menu.impl.presentation.common.viewholders.getDecoratedLineItemDelegate
import org.melvorix.main_menu.impl.presentation.common.viewholders.getLineItemDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** The "other" tab's entries: the call row, balance management, banners and plain rows. */
class MenuAdapter(onClick: (MenuItemModel) -> Unit) : DelegationAdapter() {
    init {
        // Delegates are asked in this order, so the call and balance rows are tried before the
        // decorated line row, and that before the plain line row.
        delegatesManager.addDelegate(getCallMenuItemAdapterDelegate(onClick))
            .addDelegate(getBalanceManageAdapterDelegate(onClick))
            .addDelegate(getDecoratedLineItemDelegate(onClick))
            .addDelegate(getLineItemDelegate(onClick))
    }
}
