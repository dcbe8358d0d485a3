/*
 * Checks that SnackbarManager.show turns a SnackbarModel into a snackbar on a hosted screen. The
 * title and subtitle texts must land in their views, and the duration must match. An action button
 * must run its lambda and then close the bar. Each test idles the main looper after showing or
 * clicking, so that work posted to it has run before the asserts.
 */
package org.melvorix.ui_common.snackbar

import android.os.Looper
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.snackbar.BaseTransientBottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.ui_common.ThemedActivity.Companion.screen
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.snackbar.TypeAction
import org.melvorix.uikit.components.snackbar.TypeDuration
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SnackbarManagerTest {


    @Test
    fun showsTheModelForTheScreen() {
        // The model is built positionally from type, title and subtitle. No duration or action is
        // given here.
        val snackbar = SnackbarManager().show(
            SnackbarModel(SnackBarType.Error, "Bet not accepted", "Try again"),
            screen()
        )
        // Without this idle, the posted show would not have run yet.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(snackbar.isShownOrQueued)
        assertEquals("Bet not accepted", snackbar.view.findViewById<TextView>(R.id.title).text)
        assertEquals("Try again", snackbar.view.findViewById<TextView>(R.id.subtitle).text)
        // The short variant is the library's short length, not its long one.
        assertEquals(BaseTransientBottomBar.LENGTH_SHORT, snackbar.duration)
    }

    @Test
    fun actionButtonRunsItsActionAndClosesTheBar() {
        var opened = false
        // This uses named arguments: the bar has no subtitle, an indefinite duration, and an
        // action whose lambda flips opened.
        val snackbar = SnackbarManager().show(
            SnackbarModel(
                type = SnackBarType.SnackBarTypeTwo,
                title = "Bet placed",
                typeAction = TypeAction.ActionButton("History") { opened = true },
                typeDuration = TypeDuration.IndefiniteDuration,
            ),
            screen()
        )
        shadowOf(Looper.getMainLooper()).idle()
        val action = snackbar.view.findViewById<TextView>(R.id.tvActionLabel)
        // The label is visible because the model carries an ActionButton.
        assertTrue(action.isVisible)

        action.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(opened)
        // The bar is no longer shown or queued even though its duration is indefinite, so the
        // click itself dismissed it after running the action.
        assertFalse(snackbar.isShownOrQueued)
    }
}
