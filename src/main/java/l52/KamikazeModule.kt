package l52

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Module
import dagger.Provides
import org.melvorix.core.domain.GameConfig

@Module
class KamikazeModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.KAMIKAZE)
}
