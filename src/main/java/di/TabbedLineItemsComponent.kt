// The tabbed menu's component, under the name its fragment looks it up by.
package di

import androidx.lifecycle.SavedStateHandle
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.di.MainMenuDependencies
import org.melvorix.main_menu.impl.presentation.tabbed_menu.MenuDialogLauncher
import org.melvorix.main_menu.impl.presentation.tabbed_menu.TabbedLineItemsViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import org.melvorix.uikit.components.dialog.DialogLauncher

@Component(dependencies = [MainMenuDependencies::class])
interface TabbedLineItemsComponent {

    /**
     * These are provision methods rather than an inject method, so callers fetch each object from
     * the component directly.
     */
    fun viewModelFactory(): ViewModelFactory

    fun menuDialogLauncher(): MenuDialogLauncher

    fun dialogLauncher(): DialogLauncher

    fun snackbarView(): SnackbarManager

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<TabbedLineItemsViewModel> {
        /**
         * The caller passes the SavedStateHandle at creation; every other constructor argument of
         * the view model comes from this graph.
         */
        override fun create(savedStateHandle: SavedStateHandle): TabbedLineItemsViewModel
    }

    @Component.Factory
    interface Factory {
        /**
         * router and startSection are bound per component, so anything in the graph can inject
         * this tab's router and its start section.
         */
        fun create(
            dependencies: MainMenuDependencies,
            @BindsInstance router: Router,
            @BindsInstance startSection: MenuSectionType,
        ): TabbedLineItemsComponent
    }
}

/** What the app registers for the tabbed menu: its component for the tab's router and first section. */
fun interface TabbedLineItemsComponentFactory {
    fun create(router: Router, section: MenuSectionType): TabbedLineItemsComponent
}
