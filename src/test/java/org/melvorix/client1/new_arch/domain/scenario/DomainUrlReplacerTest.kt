/*
 * Launches the app with the base URL setting cleared. It expects the start screen to stay up, a
 * no-connection toast to show, and the storage's base URL to remain DomainStorage.DEFAULT_HOST.
 */
package org.melvorix.client1.new_arch.domain.scenario

import dd.DomainStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.app_start.impl.presentation.AppStartFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** With no server set, the placeholder host's domain can't be recovered: the requests stay, the user is told. */
@RunWith(RobolectricTestRunner::class)
class DomainUrlReplacerTest {

    @Test
    fun withoutAServerTheStartIsToldAfterFailedRecoveries() {
        // The setting is saved first and put back in finally only if it held a value; a null value
        // leaves the property cleared.
        val setting = System.getProperty(DomainStorage.BASE_URL_SETTING)
        System.clearProperty(DomainStorage.BASE_URL_SETTING)
        try {
            val activity = AppDriver.launch().get()

            AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.no_connection_description) }
            assertEquals(DomainStorage.DEFAULT_HOST, DomainStorage.baseUrl)
            assertTrue(AppDriver.currentScreen(activity) is AppStartFragment)
        } finally {
            setting?.let { System.setProperty(DomainStorage.BASE_URL_SETTING, it) }
        }
    }
}
