package junglesecretsdi

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.junglesecrets.presentation.holder.JungleSecretsFragment

/** Jungle Secrets: its holder and the holder's game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [JungleSecretModule::class])
interface JungleSecretComponent {

    fun inject(fragment: JungleSecretsFragment)

    fun holderConfigProvider(): Provider<GameConfig>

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
