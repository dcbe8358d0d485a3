/*
 * Tests three settings adapter delegates through a shared list helper. A header, an app version
 * row and a log-out row are bound from UI models, then the list is shown again with a newer
 * version so the version row rebinds. The version and log-out delegates both add their clicks to
 * one list, so exactly one entry after the tap shows that only the log-out row reported it.
 */
package com.melvorix.settings.impl.presentation.adapter.viewholder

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
import security.settings.ui.DiffItem
import security.settings.ui.HeaderUiModel
import security.settings.ui.LogOutUiModel
import security.settings.ui.SettingsAppVersionUiModel
import security.settings.ui.SettingsAppVersionUiModel.AppVersionPayload.NeedUpdate
import security.settings.ui.SettingsAppVersionUiModel.AppVersionPayload.SubTitle

@RunWith(RobolectricTestRunner::class)
class SettingsRowsTest {

    @Test
    fun versionRowOffersUpdateUntilUpToDateAndLogOutRowReportsTaps() {
        val clicks = mutableListOf<DiffItem>()
        // NeedUpdate(true) makes the version row show Update next to the 1.0 version text.
        val outdated = SettingsAppVersionUiModel(SubTitle("1.0"), NeedUpdate(true), true)
        val list = listOf(
            listOf(HeaderUiModel("Settings", true), outdated, LogOutUiModel(true)),
            headerAdapterDelegate(),
            settingsAppVersionAdapterDelegate { clicks += it },
            settingsLogOutAdapterDelegate { clicks += it },
        )
        assertTrue(list.row(1).texts().containsAll(listOf("App version", "1.0", "Update")))

        // Showing the list again with version 1.1 and NeedUpdate(false) switches the row to Up to
        // date.
        list.show(listOf(HeaderUiModel("Settings", true), SettingsAppVersionUiModel(SubTitle("1.1"), NeedUpdate(false), true), LogOutUiModel(true)))
        assertTrue(list.row(1).texts().containsAll(listOf("1.1", "Up to date")))

        list.row(2).tap()
        // assertEquals compares by equals. single fails if any other click was recorded.
        assertEquals(LogOutUiModel(true), clicks.single())
    }
}
