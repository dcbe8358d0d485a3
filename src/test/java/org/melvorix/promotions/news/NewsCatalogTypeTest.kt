/*
 * Tests the banner list of a news category opened by NewsCatalogTypeScreen for a signed-in
 * account. One test adds a banner with a deeplink to category 1. It checks that the banner is
 * listed with the other category 1 banners but not with one from elsewhere, then taps it and
 * expects an activity started with that deeplink. The other test opens category 3, which has no
 * banners, and expects the empty view.
 */
package org.melvorix.promotions.news

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.promo.impl.promocodes.openSignedIn
import org.melvorix.promotions.news.impl.presentation.news_catalog_type.NewsCatalogTypeFragment
import org.melvorix.promotions.news.impl.presentation.news_catalog_type.NewsCatalogTypeScreen
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.NewsStandIn
import stubs.StandInServer

/** The news catalog of a banner category (menu "Promo" other promotions): its banners, a tap opens the banner's route. */
@RunWith(RobolectricTestRunner::class)
class NewsCatalogTypeTest {

    /**
     * The single NewsStandIn among the server routes; single() fails if there is none or more than
     * one.
     */
    private val news get() = StandInServer.routes.filterIsInstance<NewsStandIn>().single()

    @Test
    fun aCategoryListsItsBannersAndATapOpensTheRoute() {
        // The banner is added before sign-in and navigation, so the first load of category 1
        // already includes it.
        news.addBanner(1, "Spring race", "Win a trip", deeplink = "melvorix://promo/race")
        val (page, _) = openSignedIn<NewsCatalogTypeFragment>(NewsCatalogTypeScreen(1, "Promotions"))
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerViewTypes)
        AppDriver.waitFor { findText(list, "Spring race").isNotEmpty() }
        assertEquals(true, findText(list, "Weekend cashback").isNotEmpty())
        assertEquals(true, findText(list, "New slots this week").isEmpty())

        // After this click the wait below drains the started intents. nextStartedActivity removes
        // one intent per call and returns null when none remain, which ends generateSequence, so
        // each poll only sees new intents.
        list.findContainingItemView(findText(list, "Spring race").single())!!.performClick()
        // The first activities started may be the start's own (the notification permission request).
        AppDriver.waitFor { generateSequence { shadowOf(page.requireActivity()).nextStartedActivity }.any { it.dataString == "melvorix://promo/race" } }
    }

    @Test
    fun aCategoryWithoutBannersShowsTheEmptyView() {
        val (page, _) = openSignedIn<NewsCatalogTypeFragment>(NewsCatalogTypeScreen(3, "Tournaments"))
        // Only visibility is checked, so the test passes as soon as category 3 shows its empty
        // view.
        AppDriver.waitFor { page.requireView().findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
    }
}
