/*
 * Renders menu entries through three registered delegates for plain, end-icon and decorated line
 * items, each binding the items it handles. All three share the one click callback, so any row
 * reports its MenuItemModel the same way.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.sports

import com.melvorix.onexcore.configs.MenuItemModel
import org.melvorix.main_menu.impl.presentation.common.viewholders.getDecoratedLineItemDelegate
import org.melvorix.main_menu.impl.presentation.common.viewholders.getEndIconLineItemDelegate
import org.melvorix.main_menu.impl.presentation.common.viewholders.getLineItemDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

class SportsMenuAdapter(onItemClickListener: (menuItemModel: MenuItemModel) -> Unit) : DelegationAdapter() {
    init {
        delegatesManager.addDelegate(getLineItemDelegate(onItemClickListener = onItemClickListener))
                .addDelegate(getEndIconLineItemDelegate(onItemClickListener = onItemClickListener))
                .addDelegate(getDecoratedLineItemDelegate(onItemClickListener = onItemClickListener))
    }
}
