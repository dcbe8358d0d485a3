package org.melvorix.appupdate

import android.content.Intent
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.util.zip.ZipFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.app_update.impl.databinding.AppUpdateFragmentBinding
import org.melvorix.app_update.impl.presentation.AppUpdateFragment
import org.melvorix.appupdate.core.presentation.HiddenBettingUpdateFragment
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    @After
    fun noNewerBuild() {
        // Puts the reported version back after each test, so the next launch sees no newer build.
        StandInServer.start.latestVersion = "1.0"
    }

    private fun startWithLatest(version: String): FragmentActivity {
        StandInServer.start.latestVersion = version
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is HiddenBettingUpdateFragment }
        return activity
    }

    private fun tap(activity: FragmentActivity, text: String) =
        findText(activity.window.decorView, text).single().performClick()

    @Test
    fun aRequiredUpdateIsPromptedWithoutLaterAndUpdateNowDownloadsItsApkAndHandsItToTheInstaller() {
        val activity = startWithLatest("2.0")

        // With version 2.0 the prompt has no Later button. With 1.1, as in the last test, it does.
        assertTrue(findText(activity.window.decorView, "Later").isEmpty())
        tap(activity, "Update")
        AppDriver.waitFor { AppDriver.currentScreen(activity) is AppUpdateFragment }
        lateinit var install: Intent
        // Each poll takes the next started activity and keeps it in install until one carries the
        // APK MIME type.
        AppDriver.waitFor { shadowOf(activity).nextStartedActivity?.also { install = it }?.type == "application/vnd.android.package-archive" }
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The intent's last path segment names the file in the cache directory. The file is opened
        // as a zip, and its version entry must read 2.0.
        ZipFile(File(activity.cacheDir, install.data!!.lastPathSegment!!)).use { apk ->
            assertEquals("2.0", apk.getInputStream(apk.getEntry("version")).reader().readText())
        }
        val loader = AppUpdateFragmentBinding.bind(AppDriver.currentScreen(activity)!!.requireView()).lottieProgressView
        // The progress view's first child is a ProgressBar, which must reach 100.
        AppDriver.waitFor { (loader.getChildAt(0) as ProgressBar).progress == 100 }
    }

    @Test
    fun aDownloadThatFindsNoServerIsToldAsAMessage() {
        val activity = startWithLatest("2.0")

        StandInServer.stop()
        tap(activity, "Update")
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "The update could not be downloaded" }
        // The server is started again so that later tests find it up.
        StandInServer.start()
    }

    @Test
    fun laterClosesAnOptionalUpdatesPromptBackToTheMainScreen() {
        val activity = startWithLatest("1.1")

        tap(activity, "Later")
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        // Later must return to main without the download screen ever having been shown.
        assertFalse(AppDriver.shown.contains(AppUpdateFragment::class.java))
    }
}
