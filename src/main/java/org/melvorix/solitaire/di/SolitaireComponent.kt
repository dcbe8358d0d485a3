/*
 * Wires solitaire's game screen. The component takes GamesCoreDependencies from its factory and
 * fills the fragment's injected fields. The module puts SolitaireGameViewModel into the view-model
 * map under its class and binds ViewModelFactory as the provider factory, so a fragment given that
 * factory gets its view model from the map.
 */
package org.melvorix.solitaire.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.solitaire.presentation.game.SolitaireGameFragment
import org.melvorix.solitaire.presentation.game.SolitaireGameViewModel
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** Solitaire's game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [SolitaireModule::class])
interface SolitaireComponent {

    fun inject(fragment: SolitaireGameFragment)

    @Component.Factory
    interface Factory {
        // Its dependencies must be supplied through this factory.
        fun create(dependencies: GamesCoreDependencies): SolitaireComponent
    }
}

@Module
interface SolitaireModule {
    @Binds
    @IntoMap
    @ViewModelKey(SolitaireGameViewModel::class)
    fun viewModel(viewModel: SolitaireGameViewModel): ViewModel

    @Binds
    fun factory(factory: ViewModelFactory): ViewModelProvider.Factory
}
