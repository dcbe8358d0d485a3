package org.melvorix.core.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The one-pick game fragment of a holder. */
@Component(dependencies = [GamesCoreDependencies::class])
interface ChoiceGameComponent {

    fun inject(fragment: ChoiceGameFragment)

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<ChoiceGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): ChoiceGameViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): ChoiceGameComponent
    }
}
