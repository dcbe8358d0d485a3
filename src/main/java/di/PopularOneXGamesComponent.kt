/*
 * Dagger component for the popular 1x games tab, drawing on PopularOneXGamesDependencies.
 * ComponentFactory builds it, inject fills the fragment, and Factory creates the view model from a
 * SavedStateHandle.
 */
package di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import dependencies.PopularOneXGamesDependencies
import org.melvorix.games_section.feature.popular.presentation.PopularOneXGamesFragment
import org.melvorix.games_section.feature.popular.presentation.PopularOneXGamesViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The popular 1x games tab. */
@Component(dependencies = [PopularOneXGamesDependencies::class])
interface PopularOneXGamesComponent {

    fun inject(fragment: PopularOneXGamesFragment)

    @AssistedFactory
    interface Factory : ViewModelFactory2<PopularOneXGamesViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): PopularOneXGamesViewModel
    }

    /**
     * The factory is not called Factory, because that name already belongs to the view-model
     * factory.
     */
    @Component.Factory
    interface ComponentFactory {
        fun create(dependencies: PopularOneXGamesDependencies): PopularOneXGamesComponent
    }
}
