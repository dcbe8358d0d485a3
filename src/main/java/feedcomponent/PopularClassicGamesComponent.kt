/*
 * Dagger wiring for the popular classic games tab. The component takes PopularDependencies and the
 * Lottie configurator module, and its factory binds the tab's screen type as an instance. The
 * built component then injects the fragment and hands out the view model factory.
 */
package feedcomponent

import dagger.BindsInstance
import dagger.Component
import org.melvorix.feed.popularclassic.games.PopularClassicGamesFragment
import org.melvorix.feed.popularclassic.games.PopularClassicGamesViewModel
import org.melvorix.feed.presentation.models.PopularClassicGamesScreenType
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorModule

@Component(dependencies = [PopularDependencies::class], modules = [LottieConfiguratorModule::class])
interface PopularClassicGamesComponent {

    fun viewModelFactory(): PopularClassicGamesViewModel.Factory

    fun inject(fragment: PopularClassicGamesFragment)

    @Component.Factory
    interface Factory {
        // The screen type bound here can be injected anywhere in this graph, the view model
        // included.
        fun create(
            dependencies: PopularDependencies,
            @BindsInstance screenType: PopularClassicGamesScreenType,
        ): PopularClassicGamesComponent
    }
}

/** What the app registers under this class: builds the top events tab's component. */
fun interface PopularClassicGamesComponentFactory {
    fun create(screenType: PopularClassicGamesScreenType): PopularClassicGamesComponent
}
