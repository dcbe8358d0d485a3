/*
 * Defines the Dagger scope, component and factories for the all-games screen. The Application
 * gives out an AllEventGamesComponentFactory, which binds the router, event id and sport id and
 * injects the fragment. The fragment then builds its view model through the assisted factory,
 * adding the SavedStateHandle.
 */
package org.melvorix.special_event.impl.alleventsgames.di

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import javax.inject.Named
import javax.inject.Scope
import org.melvorix.special_event.impl.alleventsgames.presentation.AllEventGamesFragment
import org.melvorix.special_event.impl.alleventsgames.presentation.AllEventGamesViewModel
import org.melvorix.special_event.impl.di.SpecialEventDependencies
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The scope of one all-games screen: its game streams' stores and retry flag. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AllEventGamesScope

/**
 * Everything in AllEventGamesScope lives as long as one component, that is, one injected fragment.
 */
@AllEventGamesScope
@Component(dependencies = [SpecialEventDependencies::class])
interface AllEventGamesComponent {

    fun inject(fragment: AllEventGamesFragment)

    @Component.Factory
    interface Factory {
        // The event and sport ids are bound under the names that AllEventGamesViewModel injects,
        // so both sides must use the same constants.
        fun create(
            dependencies: SpecialEventDependencies,
            @BindsInstance router: Router,
            @BindsInstance @Named(AllEventGamesViewModel.EVENT_ID) eventId: Int,
            @BindsInstance @Named(AllEventGamesViewModel.SPORT_ID) sportId: Long,
        ): AllEventGamesComponent
    }
}

/** The all-games screen's component, as the Application serves it. */
fun interface AllEventGamesComponentFactory {
    /**
     * A fun interface, so it can be supplied as a lambda.
     */
    fun create(router: Router, eventId: Int, sportId: Long): AllEventGamesComponent
}

/**
 * Builds AllEventGamesViewModel with the SavedStateHandle as its assisted argument.
 */
@AssistedFactory
interface AllEventGamesViewModelFactory : ViewModelFactory2<AllEventGamesViewModel>
