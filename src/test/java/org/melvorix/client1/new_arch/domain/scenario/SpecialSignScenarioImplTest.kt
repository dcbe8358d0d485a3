/*
 * Sets the device's Android id, starts StandInServer and launches the app, then checks the headers
 * of the last games preview request sent before the main screen showed. The expected values are
 * the package name, its version name, the id set here, and the default locale's country. Date-Diff
 * only has to parse as a Long.
 */
package org.melvorix.client1.new_arch.domain.scenario

import android.provider.Settings
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandInServer

/** The app's requests reach the server signed with the app's own values. */
@RunWith(RobolectricTestRunner::class)
class SpecialSignScenarioImplTest {

    @Test
    fun requestsAfterTheStartCarryTheAppsValues() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1c2a9e7b3d4c60")
        StandInServer.start()
        // Taken and dropped before the launch, so the search below looks only at the launch's
        // requests.
        StandInServer.takeRequests()

        val activity = AppDriver.launch().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }

        // The games' previews are asked for in the start's last step, after its geo check.
        val request = StandInServer.takeRequests().last { it.path.orEmpty().startsWith("/Games/Preview") }
        assertEquals(app.packageName, request.getHeader("Application-Id"))
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, request.getHeader("Application-Version"))
        assertEquals("5f1c2a9e7b3d4c60", request.getHeader("Android-Id"))
        assertEquals(Locale.getDefault().country, request.getHeader("Geo-Country"))
        assertNotNull(request.getHeader("Date-Diff")?.toLongOrNull())
    }
}
