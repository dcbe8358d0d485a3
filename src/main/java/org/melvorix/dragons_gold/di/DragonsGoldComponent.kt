/*
 * Wires Dragon's Gold with Dagger. The component is built from GamesCoreDependencies and injects
 * the holder and game fragments. Its module supplies the remote data source and the result store
 * that the game's view model takes. The assisted factory hands the view model its SavedStateHandle
 * at creation, while everything else is injected.
 */
package org.melvorix.dragons_gold.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import network.ServiceGenerator
import org.melvorix.dragons_gold.data.repositories.data_sources.DragonsGoldRemoteDataSource
import org.melvorix.dragons_gold.data.repositories.data_sources.DragonsGoldResultStore
import org.melvorix.dragons_gold.presentation.game.DragonsGoldGameFragment
import org.melvorix.dragons_gold.presentation.game.DragonsGoldGameViewModel
import org.melvorix.dragons_gold.presentation.holder.DragonsGoldFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@Component(dependencies = [GamesCoreDependencies::class], modules = [DragonsGoldModule::class])
interface DragonsGoldComponent {

    fun inject(fragment: DragonsGoldFragment)

    fun inject(fragment: DragonsGoldGameFragment)

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<DragonsGoldGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): DragonsGoldGameViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): DragonsGoldComponent
    }
}

@Module
class DragonsGoldModule {

    @Provides
    fun dataSource(serviceGenerator: ServiceGenerator) = DragonsGoldRemoteDataSource(serviceGenerator)

    /**
     * Unscoped, so each injection gets a new result store.
     */
    @Provides
    fun resultStore() = DragonsGoldResultStore()
}
