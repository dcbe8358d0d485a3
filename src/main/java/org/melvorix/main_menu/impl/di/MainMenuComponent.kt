/*
 * Dagger component for the menu tab's container, built from MainMenuDependencies plus a Router
 * bound at creation. It exposes two assisted view-model factories that each take only the
 * SavedStateHandle and inject everything else. It also provides the balance navigator and field
 * injection for the container fragment.
 */
package org.melvorix.main_menu.impl.di

import androidx.lifecycle.SavedStateHandle
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import com.melvorix.main_menu.viewmodels.MainMenuViewModel
import mainmenu.ViewModelComponentHolder
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerFragment
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerViewModel
import org.melvorix.main_menu.impl.presentation.container.balance.MenuBalanceNavigator
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The menu tab's container. */
@Component(dependencies = [MainMenuDependencies::class])
interface MainMenuComponent : ViewModelComponentHolder {

    override fun viewModelFactory(): ViewModelFactory

    override fun balanceNavigator(): MenuBalanceNavigator

    override fun inject(fragment: MainMenuContainerFragment)

    /**
     * A second factory, for MainMenuViewModel, served by the same component.
     */
    fun legacyViewModelFactory(): LegacyViewModelFactory

    @AssistedFactory
    interface LegacyViewModelFactory : ViewModelFactory2<MainMenuViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): MainMenuViewModel
    }

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<MainMenuContainerViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): MainMenuContainerViewModel
    }

    @Component.Factory
    interface Factory {
        /**
         * The router is bound as an instance, so every object this component creates shares the
         * one passed here.
         */
        fun create(dependencies: MainMenuDependencies, @BindsInstance router: Router): MainMenuComponent
    }
}
