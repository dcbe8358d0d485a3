/*
 * Dagger component for Games Mania. It takes GamesCoreDependencies and a GamesManiaModule instance
 * passed to the factory. It injects the holder fragment and the game fragment, and exposes the
 * GameConfig that the module builds for the Games Mania type.
 */
package gamesmania

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Component
import dagger.Module
import dagger.Provides
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.games_mania.presentation.holder.GamesManiaFragment

/** Games Mania: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [GamesManiaModule::class])
interface GamesManiaComponent {

    fun inject(fragment: GamesManiaFragment)

    fun inject(fragment: org.melvorix.games_mania.presentation.game.GamesManiaGameFragment)

    fun gameConfig(): GameConfig

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: GamesManiaModule): GamesManiaComponent
    }
}

@Module
class GamesManiaModule {

    /**
     * The provider has no scope, so each request builds a new GameConfig.
     */
    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.GAMES_MANIA)
}
