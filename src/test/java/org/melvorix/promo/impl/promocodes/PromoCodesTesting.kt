/*
 * Shared setup for the promo tests. openSignedIn launches the app against the server, registers a
 * new account and lets the caller seed data for its id. It then gives the token to the app, opens
 * a screen in the Menu tab and returns the shown fragment of the requested type with the user id.
 * listTab switches the promo codes container to its list tab. promoShop gives the single promo
 * shop route of StandInServer, which tests use both to seed data and to check server state.
 */
package org.melvorix.promo.impl.promocodes

import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Screen
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.casino.shownFragment
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.promo.impl.promocodes.presentation.PromoCodesFragment
import org.melvorix.promo.impl.promocodes.presentation.list.fragment.PromoCodeListFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import stubs.PromoShopStandIn
import stubs.StandInServer

/**
 * single() throws unless exactly one PromoShopStandIn is among the routes.
 */
val promoShop: PromoShopStandIn get() = StandInServer.routes.filterIsInstance<PromoShopStandIn>().single()

/** Starts the app, signs a new account in (its id to [prepare]) and opens [screen] in the Menu tab. */
inline fun <reified T : Fragment> openSignedIn(screen: Screen, prepare: (Long) -> Unit = {}): Pair<T, Long> {
    val activity = AppDriver.launchWithServer().get()
    // The navigation below needs the main screen to be present, so the test waits for MainFragment
    // first.
    AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
    val account = registerAccount(uniquePhone(), "Secret123")
    // prepare runs before the token is handed to the app, so seeded data already exists when the
    // first signed-in request is made.
    prepare(account.userId)
    activity.appComponent().tokenRefresher().token = account.token
    activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(screen) }
    AppDriver.waitFor { shownFragment<T>(activity) != null }
    // The fragment is looked up again after the wait, so the !! holds. The returned id is what
    // tests use to query the server afterwards.
    return shownFragment<T>(activity)!! to account.userId
}

/** Picks the container's "My promo codes" tab and gives its list screen. */
fun PromoCodesFragment.listTab(): PromoCodeListFragment {
    val activity = requireActivity()
    // The label is awaited first, because single() would throw while no view shows it yet.
    AppDriver.waitFor { findText(requireView(), "My promo codes").isNotEmpty() }
    findText(requireView(), "My promo codes").single().performClick()
    AppDriver.waitFor { shownFragment<PromoCodeListFragment>(activity) != null }
    return shownFragment<PromoCodeListFragment>(activity)!!
}
