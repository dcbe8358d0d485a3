/*
 * Dagger graph for the special event statistic tab, scoped with SpecialEventScope and fed by
 * SpecialEventDependencies plus SpecialEventDataModule. Its factory binds the router, the event id
 * and three strings (title, tag and screen params), each picked out by a @Named key.
 * StatisticComponentFactory is what the application exposes, and StatisticViewModelFactory is the
 * assisted factory for StatisticViewModel.
 */
package statisticdi

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import di.ComponentFactory
import javax.inject.Named
import org.melvorix.special_event.impl.di.SpecialEventDataModule
import org.melvorix.special_event.impl.di.SpecialEventDependencies
import org.melvorix.special_event.impl.games.SpecialEventScope
import org.melvorix.special_event.impl.statistic.presentation.StatisticFragment
import org.melvorix.special_event.impl.statistic.presentation.StatisticViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@SpecialEventScope
@Component(dependencies = [SpecialEventDependencies::class], modules = [SpecialEventDataModule::class])
interface StatisticComponent {

    fun inject(fragment: StatisticFragment)

    @Component.Factory
    interface Factory {
        // title, tag and screenParams are all Strings, so only their @Named qualifiers keep them
        // apart; an injection site using the wrong constant gets the wrong string with no compile
        // error.
        fun create(
            dependencies: SpecialEventDependencies,
            @BindsInstance router: Router,
            @BindsInstance @Named(StatisticViewModel.EVENT_ID) eventId: Int,
            @BindsInstance @Named(TITLE) title: String,
            @BindsInstance @Named(TAG) tag: String,
            @BindsInstance @Named(SCREEN) screenParams: String,
        ): StatisticComponent
    }

    companion object {
        const val TITLE = "STATISTIC_TITLE"
        const val TAG = "STATISTIC_TAG"
        const val SCREEN = "STATISTIC_SCREEN"
    }
}

/** The statistic tab's component, as the Application serves it. */
fun interface StatisticComponentFactory : ComponentFactory {
    fun create(router: Router, eventId: Int, title: String, tag: String, screenParams: String): StatisticComponent
}

@AssistedFactory
interface StatisticViewModelFactory : ViewModelFactory2<StatisticViewModel>
