/*
 * Dagger component for the medal statistic screen. It is built from SpecialEventDependencies with
 * the router, event id and tag bound as instances, and it injects the fragment. The assisted
 * factory builds the view model, and MedalStatisticDependencyFactory is the app-side entry taking
 * the same three values.
 */
package di

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import javax.inject.Named
import org.melvorix.special_event.impl.di.SpecialEventDependencies
import org.melvorix.special_event.impl.medal_statistic.presentation.MedalStatisticFragment
import org.melvorix.special_event.impl.medal_statistic.presentation.MedalStatisticViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@Component(dependencies = [SpecialEventDependencies::class])
interface MedalStatisticComponent {

    fun inject(fragment: MedalStatisticFragment)

    @Component.Factory
    interface Factory {
        // The @Named qualifier keeps eventId apart from any other Int binding, so consumers must
        // ask for it under the same name.
        fun create(
            dependencies: SpecialEventDependencies,
            @BindsInstance router: Router,
            @BindsInstance @Named(MedalStatisticViewModel.EVENT_ID) eventId: Int,
            @BindsInstance tag: String,
        ): MedalStatisticComponent
    }
}

/** The medal table's component, as the Application serves it. */
fun interface MedalStatisticDependencyFactory {
    fun create(router: Router, eventId: Int, tag: String): MedalStatisticComponent
}

@AssistedFactory
interface MedalStatisticViewModelFactory : ViewModelFactory2<MedalStatisticViewModel>
