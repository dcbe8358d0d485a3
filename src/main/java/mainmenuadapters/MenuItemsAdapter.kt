/*
 * Recycler adapter of menu entries that registers a single casino menu-item delegate at
 * construction and hands it the onClick callback for MenuItemModel taps.
 */
package mainmenuadapters

import com.melvorix.onexcore.configs.MenuItemModel
import org.melvorix.main_menu.impl.presentation.common.viewholders.getCasinoMenuItemAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** The casino tab's entries. */
class MenuItemsAdapter(onClick: (MenuItemModel) -> Unit) : DelegationAdapter() {
    init {
        delegatesManager.addDelegate(getCasinoMenuItemAdapterDelegate(onClick))
    }
}
