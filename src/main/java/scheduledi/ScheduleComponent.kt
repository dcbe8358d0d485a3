/*
 * Dagger component of a special event's schedule tab, scoped to SpecialEventTabScope so scoped
 * objects live as long as the component. It draws on both SpecialEventDependencies and the parent
 * SpecialEventComponent. It binds the router, event id, tag and title given at creation.
 */
package scheduledi

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import javax.inject.Named
import org.melvorix.special_event.impl.di.SpecialEventDependencies
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleFragment
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import specialeventdi.SpecialEventComponent
import specialeventdi.SpecialEventTabScope

@SpecialEventTabScope
@Component(dependencies = [SpecialEventDependencies::class, SpecialEventComponent::class])
interface ScheduleComponent {

    fun inject(fragment: ScheduleFragment)

    fun viewModelFactory(): ScheduleViewModelFactory

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: SpecialEventDependencies,
            @BindsInstance router: Router,
            @BindsInstance @Named(ScheduleViewModel.EVENT_ID) eventId: Int,
            @BindsInstance @Named(TAG) tag: String,
            specialEventComponent: SpecialEventComponent,
            @BindsInstance @Named(TITLE) title: String,
        ): ScheduleComponent
    }

    /**
     * Qualifier names; an injection point must use the same constant to get the tag or title.
     */
    companion object {
        const val TAG = "SCHEDULE_TAG"
        const val TITLE = "SCHEDULE_TITLE"
    }
}

/** The schedule's component, as the Application serves it. */
fun interface ScheduleComponentFactory {
    fun create(router: Router, eventId: Int, tag: String, specialEventComponent: SpecialEventComponent, title: String): ScheduleComponent
}

@AssistedFactory
interface ScheduleViewModelFactory : ViewModelFactory2<ScheduleViewModel>
