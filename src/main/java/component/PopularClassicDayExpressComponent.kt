/*
 * Declares the day-express tab's graph over PopularDependencies with the Lottie configurator
 * module. Instead of injecting a fragment, it exposes three objects as properties: the view-model
 * factory, the adapter's dependencies and the back handler. The app registers the fun interface
 * below to build it.
 */
package component

import dagger.Component
import org.melvorix.feed.popularclassic.dayexpress.DayExpressAdapterDependencies
import org.melvorix.feed.popularclassic.dayexpress.DayExpressBackHandler
import org.melvorix.feed.popularclassic.dayexpress.PopularClassicDayExpressViewModel
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorModule

@Component(dependencies = [PopularDependencies::class], modules = [LottieConfiguratorModule::class])
interface PopularClassicDayExpressComponent {

    val viewModelDependencies: PopularClassicDayExpressViewModel.Factory

    val adapterDependencies: DayExpressAdapterDependencies

    val backHandler: DayExpressBackHandler

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): PopularClassicDayExpressComponent
    }
}

/** What the app registers under this class: builds the day express tab's component. */
fun interface PopularClassicDayExpressComponentFactory {
    /**
     * Takes the same argument as Component.Factory.create.
     */
    fun create(dependencies: PopularDependencies): PopularClassicDayExpressComponent
}
