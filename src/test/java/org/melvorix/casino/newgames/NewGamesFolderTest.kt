/*
 * Checks the new-games folder for a signed-in user. Its first three rows are the first game of
 * each of three categories, in order, and the banner collection is shown. With the favourites list
 * filled on the server, a star tap brings up the full-list message.
 */
package org.melvorix.casino.newgames

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dd.DomainStorage
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.casino_core.navigation.NewGamesFolderScreen
import org.melvorix.casino.newgames.presentation.NewGamesFolderFragment
import org.melvorix.casino.openFromMenu
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewGamesFolderTest {

    @Test
    fun newestGamesOfEachCategoryAndTheFavouritesLimit() {
        val token = "casino-new-games"
        val client = OkHttpClient()
        val screen = openFromMenu<NewGamesFolderFragment>(NewGamesFolderScreen(), token = token)
        (1..10).forEach { i ->
            val url = DomainStorage.baseUrl.trimEnd('/') + "/casino/favorites?gameId=${900 + i}"
            // The ten favourites are posted after the screen opens but before any star is tapped,
            // so the refusal comes from the list already held on the server.
            client.newCall(Request.Builder().url(url).header("Authorization", token).post(ByteArray(0).toRequestBody()).build())
                .execute().use { assertEquals(200, it.code) }
        }
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvGames)
        // More than two rows must be attached before rows 0 to 2 are read.
        AppDriver.waitFor { list.childCount > 2 }
        assertEquals(
            listOf("Slots 1", "Live casino 1", "Table games 1"),
            (0..2).map { list.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() },
        )
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.bannerCollection).visibility)

        list.getChildAt(0).findViewById<View>(R.id.btnFavorite).performClick()
        // The message is searched for across the whole window, since it is not part of the list.
        AppDriver.waitFor {
            findText(screen.requireActivity().window.decorView, "The favourites list is full. Remove a game to add another.").isNotEmpty()
        }
    }
}
