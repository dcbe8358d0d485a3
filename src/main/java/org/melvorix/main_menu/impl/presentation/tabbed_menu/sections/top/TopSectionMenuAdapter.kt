/*
 * Registers two delegates on the shared delegation adapter: line items report taps with their menu
 * model, and the virtual simple item reports long taps with the whole virtual entry, so the top
 * page can route both back to the menu view model.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.top

import com.melvorix.onexcore.configs.MenuItemModel
import models.VirtualMenuItems
import org.melvorix.main_menu.impl.presentation.common.viewholders.getLineItemDelegate
import org.melvorix.main_menu.impl.presentation.common.viewholders.getVirtualSimpleItemAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** The top tab's entries: plain rows and the virtual sports row. */
class TopSectionMenuAdapter(
    onItemClickListener: (MenuItemModel) -> Unit,
    onLongTapListener: (VirtualMenuItems.VirtualMenuItem) -> Unit,
) : DelegationAdapter() {
    init {
        delegatesManager.addDelegate(getLineItemDelegate(onItemClickListener))
            .addDelegate(getVirtualSimpleItemAdapterDelegate(onLongTapListener))
    }
}
