/*
 * Router screen that forwards url to PromoWebCasinoFragment.newInstance and answers false to the
 * back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.promotions.web_casino.presentation.PromoWebCasinoFragment
import org.melvorix.ui_common.router.AppScreen

/**
 * url is passed on unchanged; the screen does not check it.
 */
class PromoWebCasinoScreen(
    val url: String
) : AppScreen() {

    override fun isAddToBackStack(): Boolean = false

    override fun createFragment(factory: FragmentFactory): Fragment {
        return PromoWebCasinoFragment.newInstance(url)
    }
}
