/*
 * Describes the bonus agreements destination, which opens an argument-free
 * BonusAgreementsFragment.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.client1.features.bonuses.bonus_agreements.BonusAgreementsFragment
import org.melvorix.ui_common.router.BaseAppScreen

class BonusAgreementsScreen : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        BonusAgreementsFragment()

    /**
     * Returns true, so only an authorized user is expected to reach this screen.
     */
    override fun needAuth(): Boolean = true
}
