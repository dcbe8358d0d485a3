/*
 * Builds the Popular screen's esports tab. PopularClassicCyberGamesComponent's create returns
 * PopularClassicCyberGamesFragmentComponent, which takes CyberSectionDependencies plus the tab's
 * OneXRouter and injects the fragment. The view model factory is not generated by Dagger.
 * PopularClassicCyberGamesModule builds it as a lambda that captures the use case, dispatchers and
 * Lottie configurator, and adds the SavedStateHandle each time a view model is made.
 */
package cyberdi

import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import di.ComponentFactory
import org.melvorix.cyber.section.impl.di.CyberSectionDependencies
import org.melvorix.cyber.section.impl.popular_classic.data.PopularCyberGamesUseCase
import org.melvorix.cyber.section.impl.popular_classic.presentation.PopularClassicCyberGamesFragment
import org.melvorix.cyber.section.impl.popular_classic.presentation.PopularClassicCyberGamesViewModel
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import qd.AppDispatchers

/** The Popular screen's esports tab, as the Application serves it: [create] builds the tab's injector. */
fun interface PopularClassicCyberGamesComponent : ComponentFactory {
    fun create(): PopularClassicCyberGamesFragmentComponent
}

/** The esports tab; [OneXRouter] is the router of the tab it shows in. */
@Component(dependencies = [CyberSectionDependencies::class], modules = [PopularClassicCyberGamesModule::class])
interface PopularClassicCyberGamesFragmentComponent {
    fun inject(fragment: PopularClassicCyberGamesFragment)

    @Component.Factory
    interface Factory {
        // The router is bound as an instance, so the graph serves exactly the OneXRouter passed in
        // here.
        fun create(
            dependencies: CyberSectionDependencies,
            @BindsInstance router: OneXRouter,
        ): PopularClassicCyberGamesFragmentComponent
    }
}

/**
 * A fun interface is allowed here because ViewModelFactory2 has one abstract create method, so any
 * lambda from SavedStateHandle to the view model fits.
 */
fun interface PopularClassicCyberGamesViewModelFactory : ViewModelFactory2<PopularClassicCyberGamesViewModel>

@Module
object PopularClassicCyberGamesModule {
    /**
     * This is unscoped, so each injection gets a new factory. Each factory reuses the dependencies
     * it captured for every view model it creates.
     */
    @Provides
    fun viewModelFactory(
        popularCyberGamesUseCase: PopularCyberGamesUseCase,
        dispatchers: AppDispatchers,
        lottieConfigurator: LottieConfigurator,
    ): PopularClassicCyberGamesViewModelFactory = PopularClassicCyberGamesViewModelFactory { handle ->
        PopularClassicCyberGamesViewModel(handle, popularCyberGamesUseCase, dispatchers, lottieConfigurator)
    }
}
