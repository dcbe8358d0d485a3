/*
 * Dagger graph for Pandora slots, built on the games-core dependencies. It injects the holder and
 * game fragments, exposes the module's GameConfig, and makes the game view model from a passed
 * SavedStateHandle.
 */
package pandoraslots

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.pandoraslots.presentation.game.PandoraSlotsGameFragment
import org.melvorix.pandoraslots.presentation.game.PandoraSlotsGameViewModel
import org.melvorix.pandoraslots.presentation.holder.PandoraSlotsHolderFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Pandora slots: its holder, its game fragment and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [PandoraSlotsModule::class])
interface PandoraSlotsComponent {

    fun inject(fragment: PandoraSlotsHolderFragment)

    fun inject(fragment: PandoraSlotsGameFragment)

    /**
     * Returns a fresh GameConfig from PandoraSlotsModule on each call, since the module's binding
     * is unscoped.
     */
    fun gameConfig(): GameConfig

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<PandoraSlotsGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): PandoraSlotsGameViewModel
    }

    @Component.Factory
    interface Factory {
        /**
         * The caller passes the module instance itself.
         */
        fun create(dependencies: GamesCoreDependencies, module: PandoraSlotsModule): PandoraSlotsComponent
    }
}
