/*
 * Builds the Sea Battle game's object graph from the games core dependencies plus SeaBattleModule,
 * which fixes the game config to the SEA_BATTLE type. The component exposes injection for both
 * fragments and the config. The game fragment's view model is made by the assisted factory, whose
 * only argument is the SavedStateHandle.
 */
package seabattledi

import androidx.lifecycle.SavedStateHandle
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.seabattle.presentation.game.SeaBattleGameFragment
import org.melvorix.seabattle.presentation.game.SeaBattleViewModel
import org.melvorix.seabattle.presentation.holder.SeaBattleFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Sea Battle: its holder, its game screen and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [SeaBattleModule::class])
interface SeaBattleComponent {

    fun inject(fragment: SeaBattleFragment)

    fun inject(fragment: SeaBattleGameFragment)

    fun gameConfig(): GameConfig

    @AssistedFactory
    interface SeaBattleViewModelFactory : ViewModelFactory2<SeaBattleViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): SeaBattleViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: SeaBattleModule): SeaBattleComponent
    }
}

/** Where the holder takes the component's factory from. */
object SeaBattleComponentFactory {
    /**
     * Dagger generates DaggerSeaBattleComponent from the annotated interface. Its create needs a
     * SeaBattleModule instance, so each caller passes one.
     */
    fun builder(): SeaBattleComponent.Factory = DaggerSeaBattleComponent.factory()
}

@Module
class SeaBattleModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.SEA_BATTLE)
}
