package seabattledi

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Component
import dagger.Module
import dagger.Provides
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.seabattle.presentation.holder.SeaBattleFragment

/** Sea Battle: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [SeaBattleModule::class])
interface SeaBattleComponent {

    fun inject(fragment: SeaBattleFragment)

    fun gameConfig(): GameConfig

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: SeaBattleModule): SeaBattleComponent
    }
}

/** Where the holder takes the component's factory from. */
object SeaBattleComponentFactory {
    fun builder(): SeaBattleComponent.Factory = DaggerSeaBattleComponent.factory()
}

@Module
class SeaBattleModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.SEA_BATTLE)
}
