/*
 * Declares the special event's search graph on both the event's dependencies and the shared
 * SpecialEventComponent, so the search sees the same event-scoped objects as that event's other
 * tabs. The factory binds the router, the event id under the view model's EVENT_ID name, and a
 * tag. SearchComponentFactory takes those same values but not the dependencies.
 */
package searchdi

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import javax.inject.Named
import org.melvorix.special_event.impl.di.SpecialEventDependencies
import org.melvorix.special_event.impl.search.presentation.SearchFragment
import org.melvorix.special_event.impl.search.presentation.SearchViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import specialeventdi.SpecialEventComponent
import specialeventdi.SpecialEventTabScope

/**
 * This scope is distinct from the parent's, because Dagger rejects a scoped component that depends
 * on a component with the same scope.
 */
@SpecialEventTabScope
@Component(dependencies = [SpecialEventDependencies::class, SpecialEventComponent::class])
interface SearchComponent {

    fun inject(fragment: SearchFragment)

    fun viewModelFactory(): SearchViewModelFactory

    @Component.Factory
    interface Factory {
        /**
         * The tag is bound as an unqualified String, so any unqualified String request in this
         * graph receives it.
         */
        fun create(
            dependencies: SpecialEventDependencies,
            @BindsInstance router: Router,
            @BindsInstance @Named(SearchViewModel.EVENT_ID) eventId: Int,
            @BindsInstance tag: String,
            specialEventComponent: SpecialEventComponent,
        ): SearchComponent
    }
}

/** The search's component, as the Application serves it. */
fun interface SearchComponentFactory {
    fun create(router: Router, eventId: Int, tag: String, specialEventComponent: SpecialEventComponent): SearchComponent
}

@AssistedFactory
interface SearchViewModelFactory : ViewModelFactory2<SearchViewModel>
