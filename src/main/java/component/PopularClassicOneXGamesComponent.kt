/*
 * Builds the popular classic 1x games tab's graph. The fragment is injected from
 * PopularClassicOneXGamesDependencies. The assisted factory creates the tab's view model from a
 * SavedStateHandle handed in at creation rather than taken from the graph.
 */
package component

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.dependencies.PopularClassicOneXGamesDependencies
import org.melvorix.games_section.feature.popular_classic.presentation.PopularClassicOneXGamesFragment
import org.melvorix.games_section.feature.popular_classic.presentation.PopularClassicOneXGamesViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The popular "classic" 1x games tab. */
@Component(dependencies = [PopularClassicOneXGamesDependencies::class])
interface PopularClassicOneXGamesComponent {

    fun inject(fragment: PopularClassicOneXGamesFragment)

    @AssistedFactory
    interface PopularOneXGamesViewModelFactory : ViewModelFactory2<PopularClassicOneXGamesViewModel> {
        // Dagger generates the implementation; the handle is the only assisted argument.
        override fun create(savedStateHandle: SavedStateHandle): PopularClassicOneXGamesViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularClassicOneXGamesDependencies): PopularClassicOneXGamesComponent
    }
}
