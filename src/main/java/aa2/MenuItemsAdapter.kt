/*
 * Registers three row delegates on a delegation adapter: virtual items report to the category
 * callback, decorated and plain line rows to the favorite callback.
 */
package aa2

import com.melvorix.onexcore.configs.MenuItemModel
import models.VirtualMenuItems
import org.melvorix.main_menu.impl.presentation.common.viewholders.getDecoratedLineItemDelegate
import org.melvorix.main_menu.impl.presentation.common.viewholders.getLineItemDelegate
import org.melvorix.main_menu.impl.presentation.common.viewholders.getVirtualSimpleItemAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** The virtual tab's entries: the virtual sports with their picture, and the other rows. */
class MenuItemsAdapter(
    onClickCategoryItem: (VirtualMenuItems.VirtualMenuItem) -> Unit,
    onClickFavoriteItem: (MenuItemModel) -> Unit,
) : DelegationAdapter() {
    init {
        // Delegates are asked in the order added, so the decorated line delegate is tried before
        // the plain one.
        delegatesManager.addDelegate(getVirtualSimpleItemAdapterDelegate(onClickCategoryItem))
            .addDelegate(getDecoratedLineItemDelegate(onClickFavoriteItem))
            .addDelegate(getLineItemDelegate(onClickFavoriteItem))
    }
}
