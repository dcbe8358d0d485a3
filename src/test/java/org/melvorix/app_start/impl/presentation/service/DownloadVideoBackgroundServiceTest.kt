/*
 * Checks the background video download that the start screen starts. The test takes the service
 * intent from the launch and runs the service with it directly, first with the server down and
 * then with it up. A last run gets no intent at all. Each run is awaited until the service stops
 * itself, and the video file in the files directory shows whether the download happened.
 */
package org.melvorix.app_start.impl.presentation.service

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
class DownloadVideoBackgroundServiceTest {

    @Test
    fun theStartsVideoDownloadCancelsWithoutTheServerAndStopsOnceTheVideoIsThere() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        // The start screen started the service with the stand-in's video after the settings step.
        val intent = shadowOf(activity.application).nextStartedService
        assertEquals(DownloadVideoBackgroundService::class.java.name, intent.component!!.className)
        val video = File(activity.filesDir, "app_start_background.mp4")

        StandInServer.stop()
        // Each run gets its own start id (1, 2, 3). With the server down the service must still
        // stop itself and leave no video file behind.
        val failed = Robolectric.buildService(DownloadVideoBackgroundService::class.java, intent).create().startCommand(0, 1)
        AppDriver.waitFor { shadowOf(failed.get()).isStoppedBySelf }
        failed.destroy()
        assertFalse(video.exists())

        StandInServer.start()
        val service = Robolectric.buildService(DownloadVideoBackgroundService::class.java, intent).create().startCommand(0, 2)
        AppDriver.waitFor { shadowOf(service.get()).isStoppedBySelf }
        // The finished download must be exactly 64 × 1024 = 65536 bytes long.
        assertEquals(64 * 1024L, video.length())

        // A restart by the system brings no intent: nothing to download, the service stops.
        val restarted = Robolectric.buildService(DownloadVideoBackgroundService::class.java).create().get()
        restarted.onStartCommand(null, 0, 3)
        assertEquals(true, shadowOf(restarted).isStoppedBySelf)
    }
}
