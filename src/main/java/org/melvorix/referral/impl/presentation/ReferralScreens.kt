package org.melvorix.referral.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.referral.impl.presentation.filter.ReferralFilterFragment
import org.melvorix.referral.impl.presentation.loaddata.ReferralProgramLoadDataFragment
import org.melvorix.ui_common.router.AppScreen

/** The referral program: it loads the user's referrals first. */
class ReferralProgramScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = ReferralProgramLoadDataFragment.createFragment()
}

/** The user's referrals, filtered by month or by period. */
class ReferralFilterScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = ReferralFilterFragment()
}
