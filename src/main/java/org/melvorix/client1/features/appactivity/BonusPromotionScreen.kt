/*
 * Router screen with no state that builds a new BonusPromotionFragment on each createFragment call
 * and answers true to the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.client1.features.bonuses.BonusPromotionFragment
import org.melvorix.ui_common.router.AppScreen

class BonusPromotionScreen : AppScreen() {

    override fun isAddToBackStack(): Boolean = true

    /**
     * The FragmentFactory argument is ignored, and the fragment is built directly.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return BonusPromotionFragment()
    }
}
