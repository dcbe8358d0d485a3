/*
 * Builds the venues screen's Dagger graph from the special event dependencies plus the router,
 * event id and tag bound at creation. The assisted factory then builds the view model from its
 * SavedStateHandle.
 */
package injection

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import javax.inject.Named
import org.melvorix.special_event.impl.di.SpecialEventDataModule
import org.melvorix.special_event.impl.di.SpecialEventDependencies
import org.melvorix.special_event.impl.venues.presentation.VenuesFragment
import org.melvorix.special_event.impl.venues.presentation.VenuesViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@Component(dependencies = [SpecialEventDependencies::class], modules = [SpecialEventDataModule::class])
interface VenuesComponent {

    fun inject(fragment: VenuesFragment)

    @Component.Factory
    interface Factory {
        // The Int is bound under the view model's EVENT_ID name so no other Int can be mistaken
        // for it. The String tag is bound without a name.
        fun create(
            dependencies: SpecialEventDependencies,
            @BindsInstance router: Router,
            @BindsInstance @Named(VenuesViewModel.EVENT_ID) eventId: Int,
            @BindsInstance tag: String,
        ): VenuesComponent
    }
}

/** The venues screen's component, as the Application serves it. */
fun interface VenuesComponentFactory {
    fun create(router: Router, eventId: Int, tag: String): VenuesComponent
}

@AssistedFactory
interface VenuesViewModelFactory : ViewModelFactory2<VenuesViewModel>
