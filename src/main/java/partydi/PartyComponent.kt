/*
 * Dagger graph for Party, built on the games-core dependencies. It injects the holder and game
 * fragments and makes the game view model. It is internal, so only this module can see it.
 */
package partydi

import androidx.lifecycle.SavedStateHandle
import androidx.savedstate.SavedStateRegistryOwner
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.party.presentation.game.PartyGameFragment
import org.melvorix.party.presentation.game.PartyGameViewModel
import org.melvorix.party.presentation.holder.PartyHolderFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Party: its holder, its game fragment and its params. */
@Component(dependencies = [GamesCoreDependencies::class])
internal interface PartyComponent {

    fun inject(fragment: PartyHolderFragment)

    fun inject(fragment: PartyGameFragment)

    val partyParams: PartyParams

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<PartyGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): PartyGameViewModel
    }

    @Component.Factory
    interface Factory {
        /**
         * The owner is bound as an instance, so any binding in the graph can take the
         * SavedStateRegistryOwner.
         */
        fun create(dependencies: GamesCoreDependencies, @BindsInstance owner: SavedStateRegistryOwner): PartyComponent
    }
}
