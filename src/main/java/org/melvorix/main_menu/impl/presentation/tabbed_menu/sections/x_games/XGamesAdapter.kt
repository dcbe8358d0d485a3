/*
 * Registers two delegates on the shared delegation adapter: the game collection strip reports the
 * tapped tile's model, and plain line items report their menu model. This lets the games page pass
 * both kinds of tap to the menu view model's click handlers.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.x_games

import com.melvorix.onexcore.configs.MenuItemModel
import org.melvorix.main_menu.impl.presentation.common.viewholders.getGameCollectionAdapterDelegate
import org.melvorix.main_menu.impl.presentation.common.viewholders.getLineItemDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import org.melvorix.uikit.components.gamecollection.GameCollectionItemModel

/** The games tab's entries: the games strip and the plain rows. */
class XGamesAdapter(
    onMenuItemClick: (MenuItemModel) -> Unit,
    onGameCollectionClick: (GameCollectionItemModel) -> Unit,
) : DelegationAdapter() {
    init {
        delegatesManager.addDelegate(getGameCollectionAdapterDelegate(onGameCollectionClick))
            .addDelegate(getLineItemDelegate(onMenuItemClick))
    }
}
