package menuitems

import com.melvorix.onexcore.configs.MenuItemModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The legacy menu's promotions banner row. */
data class MenuPromotionsItem(val menuItem: MenuItemModel) : AdapterItem

/** The legacy menu's "increase security" banner row. */
data class MenuSecurityItem(val menuItem: MenuItemModel) : AdapterItem
