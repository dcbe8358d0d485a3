/*
 * The Dagger component for the games list, favourites and filter screens. It injects the three
 * fragments from OneXGamesListDependencies, and each screen's view model comes from an assisted
 * factory whose only runtime argument is the SavedStateHandle.
 */
package org.melvorix.games_list.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.games_list.features.favorites.OneXGamesFavoritesFragment
import org.melvorix.games_list.features.favorites.OneXGamesFavoritesViewModel
import org.melvorix.games_list.features.games.filter.OneXGamesFilterFragment
import org.melvorix.games_list.features.games.filter.OneXGamesFilterViewModel
import org.melvorix.games_list.features.games.list.OneXGamesAllGamesFragment
import org.melvorix.games_list.features.games.list.OneXGamesAllGamesViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The games list, favourites and filter screens. */
@Component(dependencies = [OneXGamesListDependencies::class])
interface OneXGamesListComponent {

    /**
     * Each fragment builds its own component and injects itself with it.
     */
    fun inject(fragment: OneXGamesAllGamesFragment)

    fun inject(fragment: OneXGamesFavoritesFragment)

    fun inject(fragment: OneXGamesFilterFragment)

    @AssistedFactory
    interface AllGamesViewModelFactory : ViewModelFactory2<OneXGamesAllGamesViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): OneXGamesAllGamesViewModel
    }

    @AssistedFactory
    interface FavoritesViewModelFactory : ViewModelFactory2<OneXGamesFavoritesViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): OneXGamesFavoritesViewModel
    }

    @AssistedFactory
    interface FilterViewModelFactory : ViewModelFactory2<OneXGamesFilterViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): OneXGamesFilterViewModel
    }

    @Component.Factory
    interface Factory {
        /**
         * The component's only input is the dependencies interface, which the fragments get from
         * componentDependencies.
         */
        fun create(dependencies: OneXGamesListDependencies): OneXGamesListComponent
    }
}
