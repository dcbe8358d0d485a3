/*
 * Dagger wiring for the domino holder. The Factory takes GamesCoreDependencies and a DominoModule
 * instance from the caller, and the module provides a GameConfig for OneXGamesType.DOMINO. The
 * component injects DominoFragment and exposes that config. DominoComponentFactory hands out the
 * generated factory, so callers need not name DaggerDominoComponent.
 */
package dominocomponent

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Component
import dagger.Module
import dagger.Provides
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.domino.presentation.holder.DominoFragment

/** Domino: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [DominoModule::class])
interface DominoComponent {

    fun inject(fragment: DominoFragment)

    fun gameConfig(): GameConfig

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: DominoModule): DominoComponent
    }
}

/** Where the holder takes the component's factory from. */
object DominoComponentFactory {
    fun factory(): DominoComponent.Factory = DaggerDominoComponent.factory()
}

@Module
class DominoModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.DOMINO)
}
