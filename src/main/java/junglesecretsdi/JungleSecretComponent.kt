/*
 * Builds Jungle Secrets' Dagger graph on the shared games core dependencies. JungleSecretModule
 * fixes the game config to the Jungle Secret type. The graph injects both the holder and the game
 * fragment, and the assisted factory builds the game view model from its SavedStateHandle.
 * JungleSecretComponentProvider hands out the generated factory, which needs the dependencies and
 * a module instance.
 */
package junglesecretsdi

import androidx.lifecycle.SavedStateHandle
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import javax.inject.Provider
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.junglesecrets.presentation.game.JungleSecretGameFragment
import org.melvorix.junglesecrets.presentation.game.JungleSecretGameViewModel
import org.melvorix.junglesecrets.presentation.holder.JungleSecretsFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Jungle Secrets: its holder, its game screen and the holder's game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [JungleSecretModule::class])
interface JungleSecretComponent {

    fun inject(fragment: JungleSecretsFragment)

    fun inject(fragment: JungleSecretGameFragment)

    /**
     * The provides method has no scope, so each get on this Provider calls the module again and
     * yields a new GameConfig.
     */
    fun holderConfigProvider(): Provider<GameConfig>

    @AssistedFactory
    interface JungleSecretViewModelFactory : ViewModelFactory2<JungleSecretGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): JungleSecretGameViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: JungleSecretModule): JungleSecretComponent
    }
}

/** Where the holder takes the component's factory from. */
object JungleSecretComponentProvider {
    fun factory(): JungleSecretComponent.Factory = DaggerJungleSecretComponent.factory()
}

@Module
class JungleSecretModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.JUNGLE_SECRET)
}
