/*
 * Dagger graph for the SwipeX filter screen on top of SwipexDependencies, binding the router and
 * filter params given to its factory. It exposes the assisted view model factory, a snackbar
 * manager and a dialog launcher to its holder. SwipexFilterComponentFactory is the entry the
 * Application serves.
 */
package swipexdi

import component.SwipexDependencies
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.swipex.impl.presentation.filter.SwipexFilterViewModel
import org.melvorix.swipex.impl.presentation.models.SwipexFilterParams
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import org.melvorix.uikit.components.dialog.DialogLauncher

@AssistedFactory
interface SwipexFilterViewModelFactory : ViewModelFactory2<SwipexFilterViewModel>

@Component(dependencies = [SwipexDependencies::class])
interface SwipexFilterComponent {
    fun viewModelFactory(): SwipexFilterViewModelFactory

    fun snackbarManager(): SnackbarManager

    fun actionDialogManager(): DialogLauncher

    @Component.Factory
    interface Factory {
        /**
         * params becomes injectable by its type SwipexFilterParams, which lets the assisted view
         * model receive it from this graph.
         */
        fun create(
            dependencies: SwipexDependencies,
            @BindsInstance router: Router,
            @BindsInstance params: SwipexFilterParams,
        ): SwipexFilterComponent
    }
}

/** The SwipeX filter's component, as the Application serves it. */
fun interface SwipexFilterComponentFactory {
    fun create(router: Router, screenName: String, params: SwipexFilterParams): SwipexFilterComponent
}
