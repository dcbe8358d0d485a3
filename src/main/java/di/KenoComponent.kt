/*
 * Dagger component for the Keno game screen, backed by GamesCoreDependencies. ComponentFactory
 * builds it, inject fills the fragment, and Factory creates the view model for a given
 * SavedStateHandle.
 */
package di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.keno.presentation.game.KenoGameFragment
import org.melvorix.keno.presentation.game.KenoGameViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Keno's game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class])
interface KenoComponent {

    fun inject(fragment: KenoGameFragment)

    @AssistedFactory
    interface Factory : ViewModelFactory2<KenoGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): KenoGameViewModel
    }

    /**
     * Called ComponentFactory because Factory is taken by the view-model factory above.
     */
    @Component.Factory
    interface ComponentFactory {
        fun create(dependencies: GamesCoreDependencies): KenoComponent
    }
}
