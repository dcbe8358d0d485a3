/*
 * The Dagger graph for the Apple of Fortune screens, built on top of the games core dependencies.
 * It injects the holder fragment and the game fragment. Its module adds a remote data source made
 * from the core's ServiceGenerator, and a result store.
 */
package org.melvorix.apple_fortune.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import id.ServiceGenerator
import org.melvorix.apple_fortune.data.repositories.data_sources.AppleFortuneRemoteDataSource
import org.melvorix.apple_fortune.data.repositories.data_sources.AppleFortuneResultStore
import org.melvorix.apple_fortune.presentation.game.AppleFortuneGameFragment
import org.melvorix.apple_fortune.presentation.game.AppleFortuneGameViewModel
import org.melvorix.apple_fortune.presentation.holder.AppleFortuneFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@Component(dependencies = [GamesCoreDependencies::class], modules = [AppleFortuneModule::class])
interface AppleFortuneComponent {

    fun inject(fragment: AppleFortuneFragment)

    fun inject(fragment: AppleFortuneGameFragment)

    /**
     * Assisted factory: Dagger supplies the view model's other constructor arguments, and the
     * caller passes only the SavedStateHandle.
     */
    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<AppleFortuneGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): AppleFortuneGameViewModel
    }

    /**
     * AppleFortuneFragment calls this with gamesCoreDependencies() and keeps the result for itself
     * and its child game fragment.
     */
    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): AppleFortuneComponent
    }
}

@Module
class AppleFortuneModule {

    @Provides
    fun dataSource(serviceGenerator: ServiceGenerator) = AppleFortuneRemoteDataSource(serviceGenerator)

    /**
     * Unscoped, so each injection point receives a new store.
     */
    @Provides
    fun resultStore() = AppleFortuneResultStore()
}
