/*
 * Builds the provably fair dice game screen from the games core dependencies. It injects the
 * fragment and supplies an assisted factory that creates the view model from a SavedStateHandle.
 */
package org.melvorix.provably_fair_dice.game.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.provably_fair_dice.game.presentation.ProvablyFairDiceGameFragment
import org.melvorix.provably_fair_dice.game.presentation.ProvablyFairDiceGameViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The provably fair dice game screen. */
@Component(dependencies = [GamesCoreDependencies::class])
interface ProvablyFairDiceGameComponent {

    fun inject(fragment: ProvablyFairDiceGameFragment)

    /**
     * Dagger generates this factory. The caller passes only the SavedStateHandle, and the view
     * model's other constructor arguments come from the graph.
     */
    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<ProvablyFairDiceGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): ProvablyFairDiceGameViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): ProvablyFairDiceGameComponent
    }
}
