/*
 * After a full launch against the server, searches every fragment in the tree, nested ones
 * included, for a visible ShowcaseFragment. It then waits until that fragment's tab layout holds
 * at least one tab.
 */
package org.melvorix.client1.features.showcase

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.client1.features.showcase.presentation.main.ShowcaseFragment
import org.melvorix.launcher.AppDriver
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PopularTabTest {

    /**
     * Depth first: each fragment is listed before its own children, at any depth.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    @Test
    fun `after start the Popular tab shows the showcase with its tabs from the server`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor {
            val showcase = activity.supportFragmentManager.fragments.flatMap { it.all() }
                .filterIsInstance<ShowcaseFragment>().firstOrNull { it.isVisible }
            (showcase?.view?.findViewById<TabLayout>(R.id.tabLayout)?.tabCount ?: 0) > 0
        }
    }
}
