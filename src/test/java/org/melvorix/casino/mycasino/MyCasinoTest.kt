/*
 * Tests the My Casino screen. Opened with a banner id, it starts that banner's app route at once,
 * and a category opens its recommended games. A game tapped while a bonus account is active needs
 * the account dialog answered before it starts.
 */
package org.melvorix.casino.mycasino

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.casino_core.navigation.MyCasinoScreen
import org.melvorix.casino.mycasino.presentation.fragments.MyCasinoFragment
import org.melvorix.casino.mycasino.presentation.fragments.RecommendedGamesFragment
import org.melvorix.casino.openFromMenu
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyCasinoTest {

    @Test
    fun bannerAskedForOpensOnStartAndACategoryShowsItsGames() {
        // 5361: the first "my_casino" banner of the stand-in, the one with an app route.
        val screen = openFromMenu<MyCasinoFragment>(MyCasinoScreen(bannerIdToOpen = 5361))
        val activity = screen.requireActivity()
        // Activities the start-up opened before come first.
        AppDriver.waitFor { shadowOf(activity).nextStartedActivity?.dataString == "melvorix://casino/category?id=1" }

        AppDriver.waitFor { findText(screen.requireView(), "Live casino").isNotEmpty() }
        // The category tap opens the recommended-games fragment, which is looked up through the
        // activity.
        findText(screen.requireView(), "Live casino").first().performClick()
        AppDriver.waitFor { shownFragment<RecommendedGamesFragment>(activity) != null }
        val games = shownFragment<RecommendedGamesFragment>(activity)!!.requireView().findViewById<RecyclerView>(R.id.rvGames)
        AppDriver.waitFor { games.childCount > 0 }
        assertEquals("Live casino 1", games.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun bonusAccountIsRefusedForAGameUntilTheMainOneIsChosen() {
        val screen = openFromMenu<MyCasinoFragment>(MyCasinoScreen(), token = "casino-recommended")
        val activity = screen.requireActivity()
        val interactor = activity.appComponent().gamesInteractor()
        AppDriver.waitFor { findText(screen.requireView(), "Slots").isNotEmpty() }
        findText(screen.requireView(), "Slots").first().performClick()
        AppDriver.waitFor { shownFragment<RecommendedGamesFragment>(activity) != null }
        val games = shownFragment<RecommendedGamesFragment>(activity)!!
        val list = games.requireView().findViewById<RecyclerView>(R.id.rvGames)
        // Waits for the balance text, so activeBalance holds the loaded balance before it is
        // copied.
        AppDriver.waitFor { list.childCount > 0 && findText(games.requireView(), "1000.00 USD").isNotEmpty() }
        // Switches the active balance to account id 3 while keeping its other fields, so the game
        // tap below meets that account.
        interactor.setActiveBalance(interactor.activeBalance().value.copy(id = 3))

        list.getChildAt(0).performClick()
        // The same lookup as in the available-games tests: the newest showing dialog among the
        // games screen's child fragments, or null.
        fun dialog(): View? = games.childFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .lastOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView
        AppDriver.waitFor { dialog()?.let { findText(it, "Choose account").isNotEmpty() } == true }
        // Answering Choose account lets the game go ahead and start.
        findText(dialog()!!, "Choose account").first().performClick()
        // peek keeps the intent queued until it is known to carry a play URL. The next line takes
        // it and checks the full path.
        AppDriver.waitFor { shadowOf(activity).peekNextStartedActivity()?.dataString?.contains("/casino/play/") == true }
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("/casino/play/101001"))
    }
}
