package yr

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Module
import dagger.Provides
import org.melvorix.core.domain.GameConfig

/** African roulette's module (the holder hands it to its component under this name). */
@Module
class DownloadVideoBackgroundEvent {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.AFRICAN_ROULETTE)
}
