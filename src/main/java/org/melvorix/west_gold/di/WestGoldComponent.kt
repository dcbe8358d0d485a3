/*
 * Dagger graph for West Gold, built on the games-core dependencies. It injects the holder and game
 * fragments and makes the game view model. The view model's SavedStateHandle is passed in, while
 * everything else comes from the graph and WestGoldModule.
 */
package org.melvorix.west_gold.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import id.ServiceGenerator
import org.melvorix.west_gold.data.repositories.data_sources.WestGoldRemoteDataSource
import org.melvorix.west_gold.data.repositories.data_sources.WestGoldStateHolder
import org.melvorix.west_gold.presentation.game.WestGoldGameFragment
import org.melvorix.west_gold.presentation.game.WestGoldGameViewModel
import org.melvorix.west_gold.presentation.holder.WestGoldHolderFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@Component(dependencies = [GamesCoreDependencies::class], modules = [WestGoldModule::class])
interface WestGoldComponent {

    fun inject(fragment: WestGoldHolderFragment)

    fun inject(fragment: WestGoldGameFragment)

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<WestGoldGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): WestGoldGameViewModel
    }

    @Component.Factory
    interface Factory {
        /**
         * The holder fragment calls this once, through its lazy component.
         */
        fun create(dependencies: GamesCoreDependencies): WestGoldComponent
    }
}

@Module
class WestGoldModule {

    @Provides
    fun dataSource(serviceGenerator: ServiceGenerator) = WestGoldRemoteDataSource(serviceGenerator)

    /**
     * Unscoped, so each request for it builds a new WestGoldStateHolder.
     */
    @Provides
    fun stateHolder() = WestGoldStateHolder()
}
