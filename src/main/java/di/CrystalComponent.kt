/*
 * Dagger component for the Crystal game screen, with GamesCoreDependencies as its only source:
 * Factory builds it, inject fills the fragment, and ViewModelFactory makes the view model from a
 * SavedStateHandle.
 */
package di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.crystal.presentation.game.CrystalGameFragment
import org.melvorix.crystal.presentation.game.CrystalGameViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Crystal's game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class])
interface CrystalComponent {

    fun inject(fragment: CrystalGameFragment)

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<CrystalGameViewModel> {
        // Dagger generates the implementation, and only the handle is passed on each call.
        override fun create(savedStateHandle: SavedStateHandle): CrystalGameViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): CrystalComponent
    }
}
