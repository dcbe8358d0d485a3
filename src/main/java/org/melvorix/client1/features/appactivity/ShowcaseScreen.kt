/*
 * Describes the showcase destination, which builds a ShowcaseFragment from a live-tab flag and a
 * redirect URL and is flagged as not needing authorization.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.client1.features.showcase.presentation.main.ShowcaseFragment
import org.melvorix.ui_common.router.BaseAppScreen

/**
 * The defaults, false and an empty string, let callers open the showcase with no live-tab flag and
 * no redirect.
 */
class ShowcaseScreen(
    private val fromLiveTab: Boolean = false,
    private val redirectUrl: String = ""
) : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        ShowcaseFragment(fromLiveTab, redirectUrl)

    override fun needAuth(): Boolean = false
}
