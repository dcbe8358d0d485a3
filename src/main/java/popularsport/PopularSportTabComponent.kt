/*
 * Builds the popular sport tab's graph from PopularDependencies and LottieConfiguratorModule. A
 * router and a screen name are bound for each creation. Besides injecting the fragment, the
 * component exposes the image manager, router, analytics, screen tracker and view-model factory as
 * properties, so they can be read without member injection.
 */
package popularsport

import dagger.BindsInstance
import dagger.Component
import javax.inject.Named
import org.melvorix.feed.popular.presentation.EntryPointAnalytics
import org.melvorix.feed.popular.presentation.PopularImageManager
import org.melvorix.feed.popular.presentation.PopularSportTabFragment
import org.melvorix.feed.popular.presentation.PopularSportTabViewModel
import org.melvorix.feed.popular.presentation.ScreenTracker
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorModule

@Component(dependencies = [PopularDependencies::class], modules = [LottieConfiguratorModule::class])
internal interface PopularSportTabComponent {

    val imageManager: PopularImageManager

    val router: Router

    val analytics: EntryPointAnalytics

    val screenTracker: ScreenTracker

    val viewModelFactory: PopularSportTabViewModel.Factory

    fun inject(fragment: PopularSportTabFragment)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: PopularDependencies,
            @BindsInstance router: Router,
            @BindsInstance @Named(SCREEN_NAME) screenName: String,
        ): PopularSportTabComponent
    }

    companion object {
        const val SCREEN_NAME = "screenName"
    }
}

/** What the app registers under this class: builds the sport tab's component for its router and screen name. */
internal fun interface PopularSportTabComponentFactory {
    /**
     * Takes only the router and the screen name. The implementation must supply
     * PopularDependencies itself.
     */
    fun create(router: Router, screenName: String): PopularSportTabComponent
}
