/*
 * Router screen that forwards url to PromoWebFragment.newInstance and answers false to the
 * back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.promotions.web.presentation.PromoWebFragment
import org.melvorix.ui_common.router.AppScreen

class PromoWebScreen(
    val url: String
) : AppScreen() {

    override fun isAddToBackStack(): Boolean = false

    /**
     * A new fragment is built on each call; the factory argument is ignored.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return PromoWebFragment.newInstance(url)
    }
}
