package org.melvorix.appupdate

import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.app_update.impl.presentation.AppUpdateFragment
import org.melvorix.appupdate.core.presentation.HiddenBettingUpdateFragment
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    @After
    fun noNewerBuild() {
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
    fun aRequiredUpdateIsPromptedAfterTheStartWithoutLaterAndUpdateNowOpensItsDownload() {
        val activity = startWithLatest("2.0")

        assertTrue(findText(activity.window.decorView, "Later").isEmpty())
        tap(activity, "Update")
        AppDriver.waitFor { AppDriver.currentScreen(activity) is AppUpdateFragment }
    }

    @Test
    fun laterClosesAnOptionalUpdatesPromptBackToTheMainScreen() {
        val activity = startWithLatest("1.1")

        tap(activity, "Later")
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        assertFalse(AppDriver.shown.contains(AppUpdateFragment::class.java))
    }
}
