/*
 * Dagger module that builds a new game config fixed to this game's type on each request.
 */
package v32

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Module
import dagger.Provides
import org.melvorix.core.domain.GameConfig

@Module
class IDoNotBelieveModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.I_DO_NOT_BELIEVE)
}
