package org.melvorix.responsible_game.impl.presentation.limits

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.responsible_game.impl.domain.models.LimitTypeEnum
import org.melvorix.responsible_game.impl.presentation.limits.betlimit.BetLimitFragment
import org.melvorix.responsible_game.impl.presentation.limits.deposit_limit.DepositLockScreenFragment
import org.melvorix.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam.GamblingExamFragment
import org.melvorix.responsible_game.impl.presentation.limits.reality.RealityFragment
import org.melvorix.responsible_game.impl.presentation.realitylockscreen.RealityLimitLockFragment
import org.melvorix.ui_common.router.AppScreen

/** The bet limit for the period [limitType] (a name of [LimitTypeEnum]). */
class BetLimitScreen(private val limitType: String = LimitTypeEnum.DAY.name) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = BetLimitFragment.newInstance(LimitTypeEnum.valueOf(limitType))
}

/** The reality-check interval. */
class RealityScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = RealityFragment()
}

/** The reality-check lock, opened over the app once the time set has passed. */
class RealityLimitLockScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = RealityLimitLockFragment()
}

/** The gambling exam. */
class GamblingExamScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = GamblingExamFragment()
}

/** The pending deposit-limit change to approve or reject. */
class DepositLockScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = DepositLockScreenFragment()
}
