/*
 * Opens one publisher's games list and checks two things in order. Every row on screen must carry
 * the publisher's title. Tapping the first row must start an activity whose data ends with that
 * game's play path. Waiting for more than one child makes the title check cover several rows, not
 * a lone one.
 */
package org.melvorix.casino.publishers

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.casino_core.navigation.AggregatorPublisherGamesScreen
import org.melvorix.casino.openFromMenu
import org.melvorix.casino.publishers.games.AggregatorPublisherGamesFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AggregatorPublisherGamesTest {

    @Test
    fun publishersGamesOnlyAndOneOpensOnTheMainAccount() {
        val screen = openFromMenu<AggregatorPublisherGamesFragment>(
            AggregatorPublisherGamesScreen(partitionId = 1, publisherId = 2, title = "Blue Dice"),
            token = "casino-publisher",
        )
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvGames)
        AppDriver.waitFor { list.childCount > 1 }
        (0 until list.childCount).forEach {
            assertEquals("Blue Dice", list.getChildAt(it).findViewById<TextView>(R.id.tvProvider).text.toString())
        }

        list.getChildAt(0).performClick()
        val activity = shadowOf(screen.requireActivity())
        // Each poll takes, and removes, the next started activity, so an earlier start whose data
        // doesn't match is passed over.
        AppDriver.waitFor { activity.nextStartedActivity?.dataString?.endsWith("/casino/play/101002") == true }
    }
}
