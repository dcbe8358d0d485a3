/*
 * Wires Baccarat's game screen with Dagger. The component is built from the games core
 * dependencies and injects the game fragment. Its module puts BaccaratViewModel into the
 * multibound ViewModel map under its class key and supplies ViewModelFactory as the
 * ViewModelProvider.Factory.
 */
package org.melvorix.baccarat.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.baccarat.presentation.game.BaccaratGameFragment
import org.melvorix.baccarat.presentation.game.BaccaratViewModel
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** Baccarat's game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [BaccaratModule::class])
internal interface BaccaratComponent {

    fun register(fragment: BaccaratGameFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): BaccaratComponent
    }
}

@Module
internal interface BaccaratModule {

    @Binds
    @IntoMap
    @ViewModelKey(BaccaratViewModel::class)
    fun bindViewModel(viewModel: BaccaratViewModel): ViewModel

    @Binds
    fun bindFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
