/*
 * Wires Card War's game fragment. The factory takes the core games dependencies, and the module
 * adds CardWarViewModel to the view-model map and exposes the shared ViewModelFactory as
 * ViewModelProvider.Factory.
 */
package org.melvorix.card_war.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.card_war.presentation.game.CardWarGameFragment
import org.melvorix.card_war.presentation.game.CardWarViewModel
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** Card War's game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [CardWarModule::class])
interface CardWarComponent {

    fun inject(fragment: CardWarGameFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): CardWarComponent
    }
}

@Module
interface CardWarModule {
    /**
     * Adds CardWarViewModel to the map of view models under its own class as the key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CardWarViewModel::class)
    fun viewModel(viewModel: CardWarViewModel): ViewModel

    /**
     * Lets anything asking for a ViewModelProvider.Factory receive the shared ViewModelFactory.
     */
    @Binds
    fun factory(factory: ViewModelFactory): ViewModelProvider.Factory
}
