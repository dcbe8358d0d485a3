/*
 * Dagger wiring for a game's bonuses screen: Factory builds the component from the games section's
 * dependencies, then inject fills the fragment, including the assisted view model factory.
 */
package org.melvorix.games_section.feature.bonuses.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.presentation.bonuses.OneXGameBonusesFragment
import org.melvorix.core.presentation.bonuses.OneXGameBonusesViewModel
import org.melvorix.games_list.di.OneXGamesSectionDependencies
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The bonuses screen of one game. */
@Component(dependencies = [OneXGamesSectionDependencies::class])
interface OneXGameBonusesComponent {

    fun inject(fragment: OneXGameBonusesFragment)

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<OneXGameBonusesViewModel> {
        // Only the SavedStateHandle is given at call time; the view model's other constructor
        // arguments come from the component's graph.
        override fun create(savedStateHandle: SavedStateHandle): OneXGameBonusesViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: OneXGamesSectionDependencies): OneXGameBonusesComponent
    }
}
