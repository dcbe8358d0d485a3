/*
 * Checks three legacy main-menu rows bound by their delegates: each row shows its entry's texts, a
 * row rebinds when the list is shown again with a changed item, and taps reach the click
 * callbacks. The listOf, row, show, tap and texts helpers are imported test utilities.
 */
package com.melvorix.main_menu.adapters

import com.melvorix.onexcore.configs.MenuItemModel
import model.MainMenuCallItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.main_menu.impl.presentation.common.listOf
import org.melvorix.main_menu.impl.presentation.common.row
import org.melvorix.main_menu.impl.presentation.common.show
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.main_menu.impl.presentation.common.texts
import org.robolectric.RobolectricTestRunner
import tc.MainMenuAuthenticatorItem
import tc.MenuCustomTitleItem

@RunWith(RobolectricTestRunner::class)
class LegacyMenuRowsTest {

    @Test
    fun rowsShowTheirEntryAndFollowStateChanges() {
        val clicks = mutableListOf<MenuItemModel>()
        val rows = listOf(
            MainMenuAuthenticatorItem(MenuItemModel.AUTHENTICATOR, subtitleVisible = true, secured = true),
            MenuCustomTitleItem(MenuItemModel.ONE_X_GAMES, "Games of the day", subtitleVisible = true),
            MainMenuCallItem(MenuItemModel.ONLINE_CALL, "Calling…"),
        )
        // The imported listOf, not the standard one, binds the rows through the given delegates;
        // each click lambda records the model it receives.
        val list = listOf(rows, menuAuthenticatorDelegate { clicks += it }, menuCustomTitleFaceLiftDelegate { clicks += it },
            menuCallFaceItDelegate({ clicks += it }, { clicks += MenuItemModel.SUPPORT }))

        // The authenticator row is built with secured = true, so one of its texts must end with
        // the secured-account label.
        assertTrue(list.row(0).texts().any { it.endsWith("Account secured") })
        assertTrue(list.row(1).texts().containsAll(listOf("Games of the day", "Quick games")))
        // Shows the same first two rows with a new call item; the third row must rebind to the new
        // text.
        list.show(listOf(rows[0], rows[1], MainMenuCallItem(MenuItemModel.ONLINE_CALL, "Call ended")))
        assertTrue(list.row(2).texts().containsAll(listOf("Online call", "Call ended")))

        list.row(1).tap()
        list.row(2).tap()
        // Tapping the call row records SUPPORT through the call delegate's second callback, not
        // ONLINE_CALL.
        assertEquals(listOf(MenuItemModel.ONE_X_GAMES, MenuItemModel.SUPPORT), clicks)
    }
}
