/*
 * Builds the dice statistic screen's graph from the games core dependencies. Its only job is to
 * inject ProvablyFairDiceStatisticFragment.
 */
package org.melvorix.provably_fair_dice.statistic.di

import dagger.Component
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.provably_fair_dice.statistic.presentation.ProvablyFairDiceStatisticFragment

/** The provably fair dice statistic screen. */
@Component(dependencies = [GamesCoreDependencies::class])
interface ProvablyFairDiceStatisticComponent {

    fun inject(fragment: ProvablyFairDiceStatisticFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): ProvablyFairDiceStatisticComponent
    }
}
