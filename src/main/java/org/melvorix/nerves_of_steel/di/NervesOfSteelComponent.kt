/*
 * Wires Nerves of Steel with Dagger, in the same way as the other step games. A component built
 * from the games-core dependencies injects the holder and the game fragment and exposes an
 * assisted view model factory. The module provides the remote data source and the holder of the
 * last action number.
 */
package org.melvorix.nerves_of_steel.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.nerves_of_steel.data.datasource.LastActionHolder
import org.melvorix.nerves_of_steel.data.datasource.NervesOfSteelRemoteDataSource
import org.melvorix.nerves_of_steel.presentation.game.NervesOfSteelGameFragment
import org.melvorix.nerves_of_steel.presentation.game.NervesOfSteelGameViewModel
import org.melvorix.nerves_of_steel.presentation.holder.NervesOfSteelFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import service.ServiceGenerator

@Component(dependencies = [GamesCoreDependencies::class], modules = [NervesOfSteelModule::class])
interface NervesOfSteelComponent {

    fun inject(fragment: NervesOfSteelFragment)

    fun inject(fragment: NervesOfSteelGameFragment)

    /**
     * The SavedStateHandle is the assisted argument. Dagger fills in the data source, the action
     * holder and the scenarios.
     */
    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<NervesOfSteelGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): NervesOfSteelGameViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): NervesOfSteelComponent
    }
}

/**
 * Unscoped providers give a new instance on every request. The action holder therefore belongs
 * only to the view model it is injected into.
 */
@Module
class NervesOfSteelModule {

    @Provides
    fun dataSource(serviceGenerator: ServiceGenerator) = NervesOfSteelRemoteDataSource(serviceGenerator)

    @Provides
    fun lastActionHolder() = LastActionHolder()
}
