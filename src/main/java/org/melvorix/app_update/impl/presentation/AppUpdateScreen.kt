/*
 * Opens the update download as a router screen, handing its fragment the link, the forceUpdate
 * flag and the app's current version code.
 */
package org.melvorix.app_update.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The download of the update at [updateUrl]. */
class AppUpdateScreen(
    private val updateUrl: String,
    private val forceUpdate: Boolean,
    private val appVersion: Int,
) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = AppUpdateFragment.newInstance(updateUrl, forceUpdate, appVersion)
}
