/*
 * Dagger graph for the start screen. AppStartComponent takes a router and a tag and returns
 * AppStartFragmentComponent. That component's own factory also needs AppStartDependencies. Beyond
 * @Inject constructors, the graph can only draw on those six provision methods plus the two bound
 * instances. The fragment's view model comes from the Dagger-built assisted factory, which is
 * given the saved state.
 */
package di

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.app_start.impl.presentation.AppStartFragment
import org.melvorix.app_start.impl.presentation.AppStartViewModel
import org.melvorix.app_start.impl.presentation.command.AppStartCommands
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.ui_common.router.AppScreensProvider
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The start screen's component factory, as the Application registers it: the screen's router and tag. */
fun interface AppStartComponent {
    fun create(router: Router, tag: String): AppStartFragmentComponent
}

@AssistedFactory
interface AppStartViewModelFactory : ViewModelFactory2<AppStartViewModel>

/** What the start screen takes from the app. */
interface AppStartDependencies {
    fun appStartCommands(): AppStartCommands
    fun appScreensProvider(): AppScreensProvider
    fun getRemoteConfigUseCase(): GetRemoteConfigUseCase
    fun context(): android.content.Context
    fun snackbarManager(): SnackbarManager
    fun lottieConfigurator(): LottieConfigurator
}

@Component(dependencies = [AppStartDependencies::class])
interface AppStartFragmentComponent {
    fun inject(fragment: AppStartFragment)

    @Component.Factory
    interface Factory {
        // The tag is bound as a plain String with no qualifier, so any other unqualified String
        // binding in this graph would be a duplicate and fail to compile.
        fun create(
            dependencies: AppStartDependencies,
            @BindsInstance router: Router,
            @BindsInstance tag: String,
        ): AppStartFragmentComponent
    }
}
