package org.melvorix.feature.fin_bet.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.feature.fin_bet.impl.domain.model.FinBetInfoModel
import org.melvorix.ui_common.router.AppScreen

/** The financial bets, as the menu and the tips open them. */
class FinBetScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = FinBetFragment()
}

/** The bet on [model]: its stake, or a promo code. */
class FinBetMakeBetScreen(private val model: FinBetInfoModel) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = FinBetMakeBetFragment.newInstance(model)
}
