/*
 * Supplies LuckySlotComponent with a GameConfig of the Lucky Slot type; being unscoped, each
 * request builds a new instance.
 */
package luckyslot

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Module
import dagger.Provides
import org.melvorix.core.domain.GameConfig

@Module
class LuckySlotModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.LUCKY_SLOT)
}
