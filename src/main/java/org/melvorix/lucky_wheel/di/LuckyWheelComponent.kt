/*
 * Dagger graph for Lucky Wheel, created from GamesCoreDependencies. It injects both the holder and
 * the game fragment, and it exposes a GameConfig that the module builds for the LUCKY_WHEEL type.
 * It also offers an assisted factory that makes LuckyWheelGameViewModel from a SavedStateHandle.
 */
package org.melvorix.lucky_wheel.di

import androidx.lifecycle.SavedStateHandle
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.lucky_wheel.presentation.game.LuckyWheelGameFragment
import org.melvorix.lucky_wheel.presentation.game.LuckyWheelGameViewModel
import org.melvorix.lucky_wheel.presentation.holder.LuckyWheelFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Lucky Wheel: its holder, its game fragment and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [LuckyWheelModule::class])
interface LuckyWheelComponent {

    fun inject(fragment: LuckyWheelFragment)

    fun inject(fragment: LuckyWheelGameFragment)

    fun gameConfig(): GameConfig

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<LuckyWheelGameViewModel> {
        /**
         * The caller passes only the SavedStateHandle; Dagger supplies the view model's other
         * constructor arguments.
         */
        override fun create(savedStateHandle: SavedStateHandle): LuckyWheelGameViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): LuckyWheelComponent
    }
}

@Module
class LuckyWheelModule {

    @Provides
    fun gameConfig(): GameConfig = GameConfig(OneXGamesType.LUCKY_WHEEL)
}
