/*
 * Tests the games offered for a bonus. One test picks the bonus account through two dialogs before
 * a game may start. The other fills the server's favourites list over HTTP and expects the next
 * add to be refused. The private helpers wait for and return the first row, find the newest
 * showing dialog, and search a view tree for text by prefix.
 */
package org.melvorix.casino.gifts.available_games

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import dd.DomainStorage
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.casino_core.navigation.AvailableGamesScreen
import org.melvorix.casino.openFromMenu
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AvailableGamesTest {

    private fun AvailableGamesFragment.firstGame(): View {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AppDriver.waitFor { list.childCount > 0 }
        return list.getChildAt(0)
    }

    /**
     * Returns the decor view of the last showing dialog among the screen's child fragments, so the
     * newest dialog wins while an earlier one is still attached. Returns null when none is
     * showing.
     */
    private fun AvailableGamesFragment.shownDialog(): View? = childFragmentManager.fragments
        .filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView

    private fun textStartingWith(root: View, prefix: String): TextView? = when {
        root is TextView && root.text.startsWith(prefix) -> root
        // Depth-first search in which the first match in child order wins. A view that is neither
        // a matching TextView nor a group gives null.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { textStartingWith(root.getChildAt(it), prefix) }
        else -> null
    }

    @Test
    fun gameOfABonusOpensOnlyOnTheBonusAccount() {
        val screen = openFromMenu<AvailableGamesFragment>(AvailableGamesScreen(bonusId = 7, accountId = 3), token = "casino-bonus-games")
        screen.firstGame().performClick()

        // The main account is chosen: the bonus-balance warning, then the accounts.
        AppDriver.waitFor { screen.shownDialog()?.let { findText(it, "Choose account").isNotEmpty() } == true }
        findText(screen.shownDialog()!!, "Choose account").first().performClick()
        AppDriver.waitFor { screen.shownDialog()?.let { textStartingWith(it, "Bonus account") } != null }
        // The account row's text only starts with the label, so it is found by prefix rather than
        // by its full text.
        textStartingWith(screen.shownDialog()!!, "Bonus account")!!.performClick()

        val activity = shadowOf(screen.requireActivity())
        // peek leaves the intent queued, so the wait passes only when the next started activity
        // carries a play URL. The following line then takes that intent and checks its path.
        AppDriver.waitFor { activity.peekNextStartedActivity()?.dataString?.contains("/casino/play/") == true }
        assertTrue(activity.nextStartedActivity.dataString!!.endsWith("/casino/play/7001"))
    }

    @Test
    fun favouritesStopAtTheServersLimit() {
        val token = "casino-favourites"
        val screen = openFromMenu<AvailableGamesFragment>(AvailableGamesScreen(bonusId = 8, accountId = 3), token = token)
        val client = OkHttpClient()
        (1..10).forEach { i ->
            val url = DomainStorage.baseUrl.trimEnd('/') + "/casino/favorites?gameId=${500 + i}"
            // Ten games are added on the server with this token before the tap, so the list is
            // full when the screen asks for one more. use closes each response, and any code other
            // than 200 fails the test.
            client.newCall(Request.Builder().url(url).header("Authorization", token).post(ByteArray(0).toRequestBody()).build())
                .execute().use { assertEquals(200, it.code) }
        }
        screen.firstGame().findViewById<View>(R.id.btnFavorite).performClick()

        AppDriver.waitFor {
            screen.shownDialog()?.let { findText(it, "The favourites list is full. Remove a game to add another.").isNotEmpty() } == true
        }
        // The star stays empty, so the refused game was not marked as a favourite.
        assertEquals("☆", screen.firstGame().findViewById<TextView>(R.id.btnFavorite).text.toString())
    }
}
