/*
 * Covers the tournaments list for a guest and for a signed-in user. waitForCards waits for the
 * adapter's item count and for at least one "Take part" button, so both tests begin with the cards
 * bound. A guest gets five items, the four tournaments plus a footer, sees no account row, and is
 * shown a dialog asking to log in. The user gets four items; after joining, a confirmation dialog
 * shows and the card's participate button goes away.
 */
package org.melvorix.casino.tournaments

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.casino_core.navigation.CasinoTournamentsScreen
import org.melvorix.casino.openFromMenu
import org.melvorix.casino.tournaments.presentation.tournaments_list.CasinoTournamentsFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CasinoTournamentsTest {

    private fun CasinoTournamentsFragment.takePartButtons() = findText(requireView(), "Take part")

    /**
     * Looks among the fragment's child fragments for a dialog fragment whose dialog is showing,
     * and returns null until one is.
     */
    private fun CasinoTournamentsFragment.dialog(): DialogFragment? =
        childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }

    private fun CasinoTournamentsFragment.waitForCards(count: Int) = AppDriver.waitFor {
        requireView().findViewById<RecyclerView>(R.id.rvBanners).adapter?.itemCount == count && takePartButtons().isNotEmpty()
    }

    @Test
    fun guestTakingPartIsAskedToLogIn() {
        val screen = openFromMenu<CasinoTournamentsFragment>(CasinoTournamentsScreen())
        screen.waitForCards(5) // four tournaments and the guest's footer
        // Checking for "not VISIBLE" accepts both GONE and INVISIBLE.
        assertTrue(screen.requireView().findViewById<View>(R.id.accountSelection).visibility != View.VISIBLE)

        screen.takePartButtons().first().performClick()
        AppDriver.waitFor { screen.dialog() != null }
        val dialog = screen.dialog()!!.dialog!!.window!!.decorView
        assertTrue(findText(dialog, "Log in to take part in the tournament").isNotEmpty())
        assertTrue(findText(dialog, "Log in").isNotEmpty())
    }

    @Test
    fun userTakesPartOnTheServer() {
        val screen = openFromMenu<CasinoTournamentsFragment>(CasinoTournamentsScreen(), token = "casino-tournaments-user")
        screen.waitForCards(4)
        // This is a lambda, so the first card is looked up afresh each time and later checks see
        // the row as rebound after joining.
        val firstCard = { screen.requireView().findViewById<RecyclerView>(R.id.rvBanners).getChildAt(0) }
        assertEquals(View.VISIBLE, firstCard().findViewById<View>(R.id.btnParticipate).visibility)

        firstCard().findViewById<View>(R.id.btnParticipate).performClick()
        AppDriver.waitFor { screen.dialog() != null }
        assertTrue(findText(screen.dialog()!!.dialog!!.window!!.decorView, "You take part").isNotEmpty())
        AppDriver.waitFor { firstCard().findViewById<View>(R.id.btnParticipate).visibility == View.GONE }
    }
}
