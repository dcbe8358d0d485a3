/*
 * Dagger graph for Lucky Card's game screen. It is created from the holder's GamesCoreDependencies
 * and injects LuckyCardGameFragment. Its module puts LuckyCardGameViewModel into the ViewModel map
 * under its class key and binds ViewModelFactory as the provider factory.
 */
package org.melvorix.lucky_card.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.lucky_card.presentation.game.LuckyCardGameFragment
import org.melvorix.lucky_card.presentation.game.LuckyCardGameViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** Lucky Card's game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [LuckyCardModule::class])
interface LuckyCardComponent {

    fun inject(fragment: LuckyCardGameFragment)

    @Component.Factory
    interface Factory {
        // The dependencies come from outside the graph. LuckyCardFragment passes in its
        // gamesCoreDependencies.
        fun create(dependencies: GamesCoreDependencies): LuckyCardComponent
    }
}

@Module
interface LuckyCardModule {

    @Binds
    @IntoMap
    @ViewModelKey(LuckyCardGameViewModel::class)
    fun bindViewModel(viewModel: LuckyCardGameViewModel): ViewModel

    @Binds
    fun bindFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
