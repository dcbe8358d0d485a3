/*
 * Opens a brand's games as a signed-in user and checks that tapping the first game starts an
 * activity whose data URL ends with the expected play path.
 */
package org.melvorix.casino.brands

import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.brands.presentation.fragments.BrandGamesFragment
import org.melvorix.casino.casino_core.navigation.BrandGamesScreen
import org.melvorix.casino.openFromMenu
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrandGamesTest {

    @Test
    fun aBrandsGameOpensOnTheChosenAccount() {
        val screen = openFromMenu<BrandGamesFragment>(BrandGamesScreen(brandId = 1, title = "Northern Reels"), token = "casino-brand")
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvGames)
        AppDriver.waitFor { list.childCount > 0 }

        list.getChildAt(0).performClick()
        val activity = shadowOf(screen.requireActivity())
        // nextStartedActivity removes the intent it returns, so each retry skips past activities
        // started earlier until the play intent comes up.
        AppDriver.waitFor { activity.nextStartedActivity?.dataString?.endsWith("/casino/play/101001") == true }
    }
}
