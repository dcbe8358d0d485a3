/*
 * Dagger component for a game screen's core, built on GamesCoreDependencies. It injects the delay
 * bet button and exposes the dialog launcher, the snackbar manager and two assisted view model
 * factories.
 */
package org.melvorix.core.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import di.GameComponent
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.core.presentation.menu.bet.bet_button.delay.OnexGameDelayBetButtonFragment
import org.melvorix.core.presentation.menu.bet.bet_button.delay.OnexGameDelayBetButtonViewModel
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import org.melvorix.uikit.components.dialog.DialogLauncher

/** The games core of one game screen: the balance panel and the bet button of its holder. */
@Component(dependencies = [GamesCoreDependencies::class])
interface GamesCoreComponent : GameComponent {

    fun inject(fragment: OnexGameDelayBetButtonFragment)

    /**
     * Exposed so that code holding the component can reach these app-provided objects without its
     * own injection.
     */
    fun dialogLauncher(): DialogLauncher

    fun snackbarManager(): SnackbarManager

    /** The holder's view model. */
    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<OnexGamesHolderViewModel> {
        /**
         * Both factories take only the SavedStateHandle; Dagger fills the other constructor
         * arguments.
         */
        override fun create(savedStateHandle: SavedStateHandle): OnexGamesHolderViewModel
    }

    /** The bet button's view model. */
    @AssistedFactory
    interface Factory : ViewModelFactory2<OnexGameDelayBetButtonViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): OnexGameDelayBetButtonViewModel
    }

    @Component.Factory
    interface ComponentFactory {
        /**
         * The component is called ComponentFactory because the name Factory already belongs to the
         * bet button's view model factory.
         */
        fun create(dependencies: GamesCoreDependencies): GamesCoreComponent
    }
}
