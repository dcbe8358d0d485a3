/*
 * Dagger component for a one-pick game, built on GamesCoreDependencies, that injects its two
 * fragments and creates their view model.
 */
package org.melvorix.core.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.choice.ChoiceGameViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** A one-pick game: its holder and its game fragment. */
@Component(dependencies = [GamesCoreDependencies::class])
interface ChoiceGameComponent {

    fun inject(fragment: ChoiceGameFragment)

    fun inject(fragment: ChoiceGameHolderFragment)

    /**
     * Dagger implements this assisted factory: the SavedStateHandle is the assisted argument and
     * the rest comes from the dependencies.
     */
    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<ChoiceGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): ChoiceGameViewModel
    }

    /**
     * The caller supplies the dependencies once to build the component.
     */
    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): ChoiceGameComponent
    }
}
