/*
 * Drives the app from launch through its start screen under Robolectric and checks where it ends
 * up. In a plain start it reaches the main screen. With the server down it shows "No connection"
 * and moves on once the server is started again, both for a guest and for a signed-in user. For a
 * signed-in user whose start asks for both phone binding and verification, it leaves binding over
 * verification over main on the back stack. The flags set on StandInServer.start outlive a test,
 * so the @After method clears them.
 */
package org.melvorix.app_start.impl.presentation

import com.melvorix.security.impl.presentation.phone.change.ChangePhoneNumberFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.app.MelvorixApplication
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.verification.security_service.impl.presentation.SecurityServiceFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
class AppStartFragmentTest {

    /**
     * Runs after every test, so flags raised by one test cannot make the next launch ask for
     * binding or verification.
     */
    @After
    fun noPhoneBindingOrVerificationAsked() {
        StandInServer.start.bindPhoneRequired = false
        StandInServer.start.verificationRequired = false
    }

    @Test
    fun startScreenRunsItsCommandsThenOpensTheMainScreen() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }

        // Only these two classes are kept from the history, so other screens shown in between do
        // not matter. For example, [AppStartFragment, X, MainFragment] filters to the expected
        // pair and passes.
        assertEquals(listOf(AppStartFragment::class.java, MainFragment::class.java), AppDriver.shown.filter {
            it == AppStartFragment::class.java || it == MainFragment::class.java
        })
    }

    @Test
    fun withoutServerTheStartShowsNoConnectionAndGoesOnOnceItIsBack() {
        // The server is started and then stopped, so it is down when the app launches without it
        // below.
        StandInServer.start()
        StandInServer.stop()
        val activity = AppDriver.launch().get()
        val root = activity.window.decorView

        AppDriver.waitFor { findText(root, "No connection").isNotEmpty() }
        // While the message is up, the app must still be on the start screen rather than having
        // moved on.
        assertTrue(AppDriver.currentScreen(activity) is AppStartFragment)

        StandInServer.start()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
    }

    @Test
    fun aSignedInUserWhoseStartFindsNoServerGoesOnOnceItIsBack() {
        val account = registerAccount(uniquePhone(), "Secret123")
        (RuntimeEnvironment.getApplication() as MelvorixApplication).appComponent.tokenRefresher().token = account.token
        StandInServer.stop()
        val activity = AppDriver.launch().get()

        AppDriver.waitFor { findText(activity.window.decorView, "No connection").isNotEmpty() }
        StandInServer.start()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
    }

    @Test
    fun anUnverifiedUserWithoutABoundPhoneLandsOnTheBindingScreenOverVerificationOverTheMainOne() {
        // Both flags stay raised only for this test, because the @After method lowers them.
        StandInServer.start.bindPhoneRequired = true
        StandInServer.start.verificationRequired = true
        val account = registerAccount(uniquePhone(), "Secret123")
        (RuntimeEnvironment.getApplication() as MelvorixApplication).appComponent.tokenRefresher().token = account.token

        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is ChangePhoneNumberFragment }

        // Each back press must pop exactly one screen: first binding, then verification, leaving
        // main.
        activity.onBackPressedDispatcher.onBackPressed()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is SecurityServiceFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
    }
}
