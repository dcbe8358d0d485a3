/*
 * Checks that menu entries mapped by toMenuUiItem are drawn by their adapter delegates in a
 * laid-out list. A tap on each row must report that row's entry, in tap order. Another check
 * covers an entry with no mapping, which becomes a Simple item with the ERROR id. listOf here
 * resolves to the package's own helper, which takes items and delegates.
 */
package org.melvorix.main_menu.impl.presentation.common

import com.melvorix.onexcore.configs.MenuItemModel
import menumodels.MenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.main_menu.impl.presentation.common.mappers.toMenuUiItem
import org.melvorix.main_menu.impl.presentation.common.viewholders.getBalanceManageAdapterDelegate
import org.melvorix.main_menu.impl.presentation.common.viewholders.getLineItemDelegate
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import resources.ResourceManager

@RunWith(RobolectricTestRunner::class)
class MenuCellsTest {

    @Test
    fun mappedEntriesAreDrawnAndReportTheirEntryOnTap() {
        val resources = ResourceManager(themedContext())
        val clicks = mutableListOf<MenuItemModel>()
        val list = listOf(
            listOf(MenuItem.Standard(MenuItemModel.LIVE), MenuItem.BalanceManagement(3)).map { it.toMenuUiItem(resources) },
            getLineItemDelegate { clicks += it },
            getBalanceManageAdapterDelegate { clicks += it },
        )

        // Empty texts are filtered out, so only the visible title and subtitle are compared.
        assertEquals(listOf("Live", "Events in play"), list.row(0).texts().filter(String::isNotEmpty))
        assertTrue(list.row(1).texts().contains("Balance management"))
        list.row(1).tap()
        list.row(0).tap()
        // Row 1 was tapped before row 0, so balance management is reported first.
        assertEquals(listOf(MenuItemModel.BALANCE_MANAGEMENT, MenuItemModel.LIVE), clicks)
    }

    @Test
    fun unknownEntryMapsToTheErrorRow() {
        val item = MenuItem.Standard(MenuItemModel.SWIPEX).toMenuUiItem(ResourceManager(themedContext()))
        assertEquals(MenuItemModel.ERROR, (item as models.VirtualMenuItems.Simple).id)
    }
}
