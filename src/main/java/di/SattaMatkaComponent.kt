/*
 * Satta Matka's graph, built from GamesCoreDependencies plus an instance of SattaMatkaModule. It
 * injects the holder and game fragments, exposes the game config, and makes the game view model
 * from a SavedStateHandle.
 */
package di

import androidx.lifecycle.SavedStateHandle
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.satta_matka.presentation.game.SattaMatkaGameFragment
import org.melvorix.satta_matka.presentation.game.SattaMatkaGameViewModel
import org.melvorix.satta_matka.presentation.holder.SattaMatkaFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Satta Matka: its holder, its game fragment and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [SattaMatkaModule::class])
interface SattaMatkaComponent {

    fun inject(fragment: SattaMatkaFragment)

    fun inject(fragment: SattaMatkaGameFragment)

    fun gameConfig(): GameConfig

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<SattaMatkaGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): SattaMatkaGameViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: SattaMatkaModule): SattaMatkaComponent
    }
}

@Module
class SattaMatkaModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.SATTA_MATKA)
}
