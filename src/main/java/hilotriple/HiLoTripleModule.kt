/*
 * Supplies the Hi-Lo Triple GameConfig; the binding is unscoped, so each request builds a new
 * config.
 */
package hilotriple

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Module
import dagger.Provides
import org.melvorix.core.domain.GameConfig

@Module
class HiLoTripleModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.HI_LO_TRIPLE)
}
