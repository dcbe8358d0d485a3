/*
 * Binds the Pandora slots GameConfig, built anew for each request since the binding is unscoped.
 */
package pandoraslots

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Module
import dagger.Provides
import org.melvorix.core.domain.GameConfig

@Module
class PandoraSlotsModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.PANDORA_SLOTS)
}
