/*
 * Checks the older tournaments screen's banner list as a guest and as a user with a bonus account.
 * Both tests reach the list through firstBanner, which waits for four banners before returning the
 * first row. A guest sees the sign-in buttons, and a banner tap starts a deep link. Once the
 * active balance is switched to account id 3, the same tap shows a refusal message instead.
 */
package org.melvorix.casino.tournaments

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.casino_core.navigation.CasinoTournamentsDeprecatedScreen
import org.melvorix.casino.openFromMenu
import org.melvorix.casino.tournaments.presentation.deprecated.CasinoTournamentsDeprecatedFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CasinoTournamentsDeprecatedTest {

    /**
     * Waits until the banner list holds exactly four children, so the tap isn't made on a list
     * that is still filling.
     */
    private fun CasinoTournamentsDeprecatedFragment.firstBanner(): View {
        val list = requireView().findViewById<RecyclerView>(R.id.rvBanners)
        AppDriver.waitFor { list.childCount == 4 }
        return list.getChildAt(0)
    }

    @Test
    fun guestSeesAuthButtonsAndABannerOpensItsDeeplink() {
        val screen = openFromMenu<CasinoTournamentsDeprecatedFragment>(CasinoTournamentsDeprecatedScreen())
        val banner = screen.firstBanner()
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.authButtonsView).visibility)

        banner.performClick()
        var opened: Intent? = null
        // The intent is captured inside the wait because nextStartedActivity hands each intent out
        // only once, so a second read would give null.
        AppDriver.waitFor { shadowOf(screen.requireActivity()).nextStartedActivity?.also { opened = it } != null }
        assertEquals("melvorix://casino/category?id=1", opened!!.dataString)
    }

    @Test
    fun bannerIsRefusedWhileABonusAccountIsChosen() {
        val screen = openFromMenu<CasinoTournamentsDeprecatedFragment>(CasinoTournamentsDeprecatedScreen(), token = "casino-bonus-user")
        val interactor: GamesInteractor = screen.requireActivity().appComponent().gamesInteractor()
        val banner = screen.firstBanner()
        // Waiting for the balance text means the balances have loaded before activeBalance() is
        // read and copied with a new id.
        AppDriver.waitFor { findText(screen.requireView(), "1000.00 USD").isNotEmpty() }
        interactor.setActiveBalance(interactor.activeBalance().value.copy(id = 3))

        banner.performClick()
        // The message is searched for in the activity's whole window rather than in the fragment's
        // own view.
        AppDriver.waitFor { findText(screen.requireActivity().window.decorView, "Not available on a bonus account").isNotEmpty() }
    }
}
