/*
 * Dagger component for the Crown and Anchor game screen, fed only by GamesCoreDependencies:
 * Factory builds it, register injects the game fragment, and the assisted factory turns each
 * SavedStateHandle into a view model.
 */
package di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.crown_and_anchor.presentation.game.CrownAndAnchorGameFragment
import org.melvorix.crown_and_anchor.presentation.game.CrownAndAnchorGameViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Crown and Anchor's game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class])
interface CrownAndAnchorComponent {

    /**
     * Fills the fragment's injected members, so it has to run before the fragment reads any of
     * them.
     */
    fun register(fragment: CrownAndAnchorGameFragment)

    @AssistedFactory
    interface CrownAndAnchorGameViewModelFactory : ViewModelFactory2<CrownAndAnchorGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): CrownAndAnchorGameViewModel
    }

    @Component.Factory
    interface Factory {
        /**
         * No instance is bound here, so every binding the screen needs has to come from the
         * dependencies object.
         */
        fun create(dependencies: GamesCoreDependencies): CrownAndAnchorComponent
    }
}
