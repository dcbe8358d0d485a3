/*
 * Builds Kamikaze's Dagger graph on the games core dependencies and a KamikazeModule instance
 * passed to the factory. It injects the holder and the game fragment, exposes the game config, and
 * creates the game view model through an assisted factory that takes the SavedStateHandle.
 */
package l52

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.kamikaze.presentation.game.KamikazeGameFragment
import org.melvorix.kamikaze.presentation.game.KamikazeGameViewModel
import org.melvorix.kamikaze.presentation.holder.KamikazeHolderFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Kamikaze: its holder, its game fragment and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [KamikazeModule::class])
interface KamikazeComponent {

    fun inject(fragment: KamikazeHolderFragment)

    fun inject(fragment: KamikazeGameFragment)

    /**
     * The binding is unscoped, so each call returns a new config built by the module.
     */
    fun gameConfig(): GameConfig

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<KamikazeGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): KamikazeGameViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: KamikazeModule): KamikazeComponent
    }
}
