/*
 * Shows an ActionDialog through DialogLauncher on a test screen and checks that each button sends
 * its result under the request key. Listeners for the first and second buttons are registered on
 * the screen under "LEAVE" before any dialog opens. Each click closes the dialog and runs only its
 * own listener, so two dialogs opened in turn record "cancel" and then "ok".
 */
package org.melvorix.uikit.components.dialog

import android.os.Looper
import androidx.core.view.isVisible
import dialogs.FragmentResults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.ui_common.ThemedActivity.Companion.screen
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogLauncherTest {


    @Test
    fun eachButtonReturnsItsOwnResultToTheScreen() {
        val screen = screen()
        val clicks = mutableListOf<String>()
        FragmentResults.onFirstButtonClick(screen, "LEAVE") { clicks += "ok" }
        FragmentResults.onSecondButtonClick(screen, "LEAVE") { clicks += "cancel" }
        val fields = DialogFields(
            title = "Attention",
            message = "Leave the game?",
            positiveButtonText = "OK",
            negativeButtonText = "Cancel",
            requestKey = "LEAVE",
            alertType = AlertType.WARNING,
        )

        // Each call shows a new dialog on the screen's child fragment manager and idles the main
        // looper so the transaction runs. single() requires exactly one fragment, so the second
        // open only passes if the first dialog was removed.
        fun open(): DialogView {
            DialogLauncher().showWithTag(fields, screen.childFragmentManager)
            shadowOf(Looper.getMainLooper()).idle()
            return (screen.childFragmentManager.fragments.single() as ActionDialog).view as DialogView
        }

        val view = open()
        assertEquals("OK", view.firstButton.text)
        assertTrue(view.secondButton.isVisible)
        // With a negative button text given, the second button is shown and the third stays
        // hidden.
        assertFalse(view.thirdButton.isVisible)
        view.secondButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.childFragmentManager.fragments.isEmpty())

        open().firstButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("cancel", "ok"), clicks)
    }
}
