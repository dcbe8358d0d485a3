/*
 * Builds the top championships tab's Dagger graph from PopularDependencies and the Lottie
 * configurator module. The screen type and router are bound when the component is created. The
 * fragment is injected through the component, and its view model comes from the factory the
 * component exposes.
 */
package champsdi

import dagger.BindsInstance
import dagger.Component
import org.melvorix.feed.popularclassic.champs.PopularClassicChampsFragment
import org.melvorix.feed.popularclassic.champs.PopularClassicChampsViewModel
import org.melvorix.feed.presentation.models.PopularClassicChampsScreenType
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorModule

@Component(dependencies = [PopularDependencies::class], modules = [LottieConfiguratorModule::class])
internal interface PopularClassicChampsComponent {

    fun viewModelFactory(): PopularClassicChampsViewModel.Factory

    fun inject(fragment: PopularClassicChampsFragment)

    @Component.Factory
    interface Factory {
        // Each component built here carries exactly one screen type and one router, bound as
        // instances for the whole graph.
        fun create(
            dependencies: PopularDependencies,
            @BindsInstance screenType: PopularClassicChampsScreenType,
            @BindsInstance router: Router,
        ): PopularClassicChampsComponent
    }
}

/** What the app registers under this class: builds the top championships tab's component. */
internal fun interface PopularClassicChampsComponentFactory {
    fun create(screenType: PopularClassicChampsScreenType, router: Router): PopularClassicChampsComponent
}
