/*
 * Supplies a GameConfig of type MORE_LESS. The provider carries no scope, so it builds a new one
 * on each request.
 */
package moreless

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Module
import dagger.Provides
import org.melvorix.core.domain.GameConfig

@Module
class MoreLessModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.MORE_LESS)
}
