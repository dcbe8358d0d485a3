/*
 * Router destination with no arguments that opens the provably fair dice statistic fragment full
 * screen.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.provably_fair_dice.statistic.presentation.ProvablyFairDiceStatisticFragment
import org.melvorix.ui_common.router.FragmentScreen

class ProvablyFairDiceStatisticScreen : FragmentScreen() {
    /**
     * Builds a fresh fragment on each call without the factory.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = ProvablyFairDiceStatisticFragment.newInstance()
    override val isFullscreen get() = true
}
