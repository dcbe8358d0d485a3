/*
 * Dagger component for the Pharaoh's Kingdom game screen, fed by GamesCoreDependencies. Factory
 * builds it, inject fills the fragment, and the assisted view-model factory takes a
 * SavedStateHandle per view model.
 */
package di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.pharaohs_kingdom.presentation.game.PharaohsKingdomGameFragment
import org.melvorix.pharaohs_kingdom.presentation.game.PharaohsKingdomGameViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Pharaoh's Kingdom's game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class])
interface PharaohsKingdomComponent {

    fun inject(fragment: PharaohsKingdomGameFragment)

    @AssistedFactory
    interface PharaohsKingdomGameViewModelFactory : ViewModelFactory2<PharaohsKingdomGameViewModel> {
        // Only the handle is assisted; Dagger supplies everything else from the component.
        override fun create(savedStateHandle: SavedStateHandle): PharaohsKingdomGameViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): PharaohsKingdomComponent
    }
}
