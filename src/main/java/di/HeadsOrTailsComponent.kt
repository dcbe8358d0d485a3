/*
 * Dagger component shared by Heads or Tails' holder and game fragments, both injected from the
 * same GamesCoreDependencies-backed graph. The assisted factory builds the game view model from a
 * SavedStateHandle.
 */
package di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.heads_or_tails.presentation.game.HeadsOrTailsGameFragment
import org.melvorix.heads_or_tails.presentation.game.HeadsOrTailsGameViewModel
import org.melvorix.heads_or_tails.presentation.holder.HeadsOrTailsFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Heads or Tails: its holder and its game fragment. */
@Component(dependencies = [GamesCoreDependencies::class])
interface HeadsOrTailsComponent {

    /**
     * The overloads are chosen by fragment type, so the holder and the game fragment each get
     * their own inject.
     */
    fun inject(fragment: HeadsOrTailsFragment)

    fun inject(fragment: HeadsOrTailsGameFragment)

    @AssistedFactory
    interface HeadsOrTailsModelFactory : ViewModelFactory2<HeadsOrTailsGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): HeadsOrTailsGameViewModel
    }

    @Component.Factory
    interface Factory {
        /**
         * Takes only the dependencies, so one instance can serve both fragments.
         */
        fun create(dependencies: GamesCoreDependencies): HeadsOrTailsComponent
    }
}
