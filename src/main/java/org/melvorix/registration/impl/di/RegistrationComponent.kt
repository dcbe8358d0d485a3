/*
 * Dagger component of the registration screens. The app supplies Context, ServiceGenerator and
 * AuthScreenFacade, the factory adds the Router, and the two fragments are injected here.
 * RegistrationViewModel takes a SavedStateHandle that the graph cannot supply, so the component
 * hands out factories that the screens call.
 */
package org.melvorix.registration.impl.di

import androidx.lifecycle.SavedStateHandle
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.registration.impl.presentation.registration.RegistrationFragment
import org.melvorix.registration.impl.presentation.registration.RegistrationViewModel
import org.melvorix.registration.impl.presentation.registration_success.RegistrationSuccessFragment
import org.melvorix.registration.impl.presentation.registration_success.RegistrationSuccessViewModelFactory
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The registration form, the choice of the way to register and the success screen. */
@Component(dependencies = [RegistrationDependencies::class])
internal interface RegistrationComponent {

    fun inject(fragment: RegistrationFragment)

    fun inject(fragment: RegistrationSuccessFragment)

    /**
     * The fragment calls this with its SavedStateHandle to build the view model.
     */
    fun registrationViewModelFactory(): RegistrationViewModelFactory

    fun registrationSuccessViewModelFactory(): RegistrationSuccessViewModelFactory

    @AssistedFactory
    interface RegistrationViewModelFactory : ViewModelFactory2<RegistrationViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): RegistrationViewModel
    }

    /**
     * The Router is bound as an instance, so each container passes its own.
     */
    @Component.Factory
    interface Factory {
        /** [router] is the router of the container the screen is shown in. */
        fun create(dependencies: RegistrationDependencies, @BindsInstance router: Router): RegistrationComponent
    }
}
