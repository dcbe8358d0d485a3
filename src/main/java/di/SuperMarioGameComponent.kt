/*
 * Dagger component for the Super Mario game screen, built over GamesCoreDependencies with no
 * modules. inject fills SuperMarioGameFragment. The nested ViewModelFactory, which Dagger
 * implements, builds SuperMarioGameViewModel from a SavedStateHandle given at call time; the view
 * model's other constructor arguments come from the graph.
 */
package di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.super_mario.presentation.game.SuperMarioGameFragment
import org.melvorix.super_mario.presentation.game.SuperMarioGameViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Super Mario's game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class])
interface SuperMarioGameComponent {

    fun inject(fragment: SuperMarioGameFragment)

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<SuperMarioGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): SuperMarioGameViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): SuperMarioGameComponent
    }
}
