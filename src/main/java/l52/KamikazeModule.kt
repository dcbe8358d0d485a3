/*
 * Supplies Kamikaze's game config and repository. Neither is scoped, so each request builds a new
 * one.
 */
package l52

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Module
import dagger.Provides
import network.ServiceGenerator
import org.melvorix.core.domain.GameConfig
import org.melvorix.kamikaze.data.KamikazeRepository

@Module
class KamikazeModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.KAMIKAZE)

    /**
     * The return type is inferred as KamikazeRepository, which is the type Dagger binds.
     */
    @Provides
    fun repository(serviceGenerator: ServiceGenerator) = KamikazeRepository(serviceGenerator)
}
