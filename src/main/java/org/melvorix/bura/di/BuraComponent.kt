/*
 * Dagger component built from the games core dependencies. It injects the Bura game fragment, and
 * through the assisted factory it creates that fragment's view model with a saved state handle.
 */
package org.melvorix.bura.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.bura.presentation.game.BuraGameFragment
import org.melvorix.bura.presentation.game.BuraGameViewModel
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Bura's game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class])
interface BuraComponent {

    fun inject(fragment: BuraGameFragment)

    @AssistedFactory
    interface Factory : ViewModelFactory2<BuraGameViewModel> {
        // Dagger supplies every other constructor argument, and only the saved state handle comes
        // from the caller.
        override fun create(savedStateHandle: SavedStateHandle): BuraGameViewModel
    }

    @Component.Factory
    interface ComponentFactory {
        fun create(dependencies: GamesCoreDependencies): BuraComponent
    }
}
