/*
 * Tests the sports feed built from the countries the user follows. It checks that removing a
 * country drops that country and lowers the championship count on the sport rows, that the search
 * applies only to what is left, and that removing the last country shows the no-country message.
 */
package org.melvorix.feed

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner

/** The sports of the countries the user follows: a removed country takes its championships away. */
@RunWith(RobolectricTestRunner::class)
class SportsByCountryTest {

    @Test
    fun `removing followed countries narrows the sports, the search too, and with none left the list says so`() {
        val feed = openFeed(byCountries = true)
        // Football starts with 3 championships across the followed countries.
        assertEquals("3", feed.row("Football").findViewById<TextView>(R.id.count).text)
        feed.row("England").findViewById<View>(R.id.remove).performClick()
        AppDriver.waitFor { findText(feed.requireView(), "England").isEmpty() }
        // After England goes, one Football championship remains, so the count falls from "3" to
        // "1".
        AppDriver.waitFor { feed.row("Football").findViewById<TextView>(R.id.count).text == "1" }
        feed.requireView().findViewById<EditText>(R.id.searchField).setText("ice")
        // The search "ice" hides Football while Ice Hockey stays listed.
        AppDriver.waitFor { findText(feed.requireView(), "Football").isEmpty() }
        assertTrue(findText(feed.requireView(), "Ice Hockey").isNotEmpty())
        feed.row("Spain").findViewById<View>(R.id.remove).performClick()
        AppDriver.waitFor { findText(feed.requireView(), "Spain").isEmpty() }
        feed.row("Germany").findViewById<View>(R.id.remove).performClick()
        // Removing Germany after Spain leaves no followed country, which shows the message.
        AppDriver.waitFor { findText(feed.requireView(), "You follow no country").isNotEmpty() }
    }
}
