/*
 * On the virtual games screen opened for the "casino-virtual" token, marks a game as a favourite
 * from its row and then opens it. row() looks the row up again on each call, so the star's text is
 * read from the row as it stands after rebinding. The started activity is first only peeked at,
 * which leaves it in place for the final endsWith check.
 */
package org.melvorix.casino.virtual

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.casino_core.navigation.MyVirtualScreen
import org.melvorix.casino.openFromMenu
import org.melvorix.casino.virtual.presentation.MyVirtualFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyVirtualTest {

    @Test
    fun categoryRowsMarkAFavouriteAndOpenAGame() {
        val screen = openFromMenu<MyVirtualFragment>(MyVirtualScreen(), token = "casino-virtual")
        val activity = screen.requireActivity()
        AppDriver.waitFor { findText(screen.requireView(), "Virtual football 1").isNotEmpty() }

        // The game's row: its name sits in the row's text column.
        fun row() = findText(screen.requireView(), "Virtual football 1").first().parent.parent as View
        row().findViewById<TextView>(R.id.btnFavorite).performClick()
        AppDriver.waitFor { row().findViewById<TextView>(R.id.btnFavorite).text == "★" }
        row().performClick()
        AppDriver.waitFor { shadowOf(activity).peekNextStartedActivity()?.dataString?.contains("/casino/play/") == true }
        // nextStartedActivity removes the very intent that the peek above left in place.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("/casino/play/201001"))
    }
}
