package org.melvorix.app_start.impl.presentation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
class AppStartFragmentTest {

    @Test
    fun startScreenRunsItsCommandsThenOpensTheMainScreen() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }

        assertEquals(listOf(AppStartFragment::class.java, MainFragment::class.java), AppDriver.shown.filter {
            it == AppStartFragment::class.java || it == MainFragment::class.java
        })
    }

    @Test
    fun withoutServerTheStartShowsNoConnectionAndGoesOnOnceItIsBack() {
        StandInServer.start()
        StandInServer.stop()
        val activity = AppDriver.launch().get()
        val root = activity.window.decorView

        AppDriver.waitFor { findText(root, "No connection").isNotEmpty() }
        assertTrue(AppDriver.currentScreen(activity) is AppStartFragment)

        StandInServer.start()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
    }
}
