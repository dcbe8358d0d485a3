/*
 * Wires the Minesweeper screens with Dagger. A component built from the shared games-core
 * dependencies injects both the holder fragment and the game fragment. It also exposes an assisted
 * factory for the game's view model. The module supplies the remote data source and the result
 * holder that the view model needs.
 */
package org.melvorix.minesweeper.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import id.ServiceGenerator
import org.melvorix.minesweeper.data.repositories.data_sources.MinesweeperRemoteDataSource
import org.melvorix.minesweeper.data.repositories.data_sources.GameResultHolder
import org.melvorix.minesweeper.presentation.game.MinesweeperGameFragment
import org.melvorix.minesweeper.presentation.game.MinesweeperGameViewModel
import org.melvorix.minesweeper.presentation.holder.MinesweeperFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@Component(dependencies = [GamesCoreDependencies::class], modules = [MinesweeperModule::class])
interface MinesweeperComponent {

    fun inject(fragment: MinesweeperFragment)

    fun inject(fragment: MinesweeperGameFragment)

    /**
     * Dagger generates this factory. The SavedStateHandle is its assisted argument, and the rest
     * of the view model's constructor arguments come from the graph.
     */
    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<MinesweeperGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): MinesweeperGameViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): MinesweeperComponent
    }
}

/**
 * Neither provider is scoped, so Dagger builds a new instance for every request.
 */
@Module
class MinesweeperModule {

    @Provides
    fun dataSource(serviceGenerator: ServiceGenerator) = MinesweeperRemoteDataSource(serviceGenerator)

    /**
     * Each view model built through this component receives its own holder.
     */
    @Provides
    fun resultHolder() = GameResultHolder()
}
