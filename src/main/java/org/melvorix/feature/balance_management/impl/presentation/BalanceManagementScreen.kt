package org.melvorix.feature.balance_management.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** Balance management: the active account's balance, top up and withdraw. */
class BalanceManagementScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = BalanceManagementFragment()
}
