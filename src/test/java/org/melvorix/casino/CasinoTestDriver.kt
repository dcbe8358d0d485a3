/*
 * Shared helpers for screens opened inside the running app. openFromMenu starts the app, sets the
 * user token, routes the given screen inside the Menu tab, and returns the fragment of type T once
 * it is resumed. shownFragment and allFragments find such a fragment anywhere in the nested
 * fragment tree.
 */
package org.melvorix.casino

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.terrakok.cicerone.Screen
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.ui_common.router.NavBarScreenTypes

/** Starts the app (as [token]'s user, "" = guest) and opens [screen] in the menu tab, as the menu does. */
inline fun <reified T : Fragment> openFromMenu(screen: Screen, token: String = ""): T {
    val activity = AppDriver.launchWithServer().get()
    AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
    // The token is set before navigating, so the screen loads its data as that user.
    activity.appComponent().tokenRefresher().token = token
    activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(screen) }
    AppDriver.waitFor { shownFragment<T>(activity) != null }
    return shownFragment<T>(activity)!!
}

/**
 * Walks the whole fragment tree through allFragments, a pre-order walk in which each fragment
 * comes before its children. It returns the first resumed fragment of type T, or null.
 */
inline fun <reified T : Fragment> shownFragment(activity: FragmentActivity): T? =
    allFragments(activity.supportFragmentManager.fragments).firstOrNull { it is T && it.isResumed } as T?

fun allFragments(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }
