/*
 * Dagger wiring for the authenticator's failed-registration screen. The factory binds the caller's
 * FragmentDependencies. The module takes the router from them, and the view model's injected
 * constructor needs that router. The view model goes into a map keyed by its class, and
 * ViewModelFactory is bound as the provider factory. Callers get the factory from the provider
 * object, call create with the dependencies, then inject the fragment before it uses its injected
 * fields.
 */
package authenticatordi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import authenticatorviewmodels.AuthenticatorRegistrationFailViewModel
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import dependencies.FragmentDependencies
import org.melvorix.authenticator.ui.fragments.AuthenticatorRegistrationFailFragment
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

@Module
interface AuthenticatorRegistrationFailModule {
    /**
     * Keyed by the view model's class. A second map binding with the same key would make the
     * Dagger graph fail to build.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AuthenticatorRegistrationFailViewModel::class)
    fun viewModel(viewModel: AuthenticatorRegistrationFailViewModel): ViewModel

    @Binds
    fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    companion object {
        @Provides
        fun router(dependencies: FragmentDependencies): Router = dependencies.router
    }
}

/** The authenticator's failed registration screen. */
@Component(modules = [AuthenticatorRegistrationFailModule::class])
interface AuthenticatorRegistrationFailComponent {
    fun inject(fragment: AuthenticatorRegistrationFailFragment)

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance dependencies: FragmentDependencies): AuthenticatorRegistrationFailComponent
    }
}

object AuthenticatorRegistrationFailComponentProvider {
    fun factory(): AuthenticatorRegistrationFailComponent.Factory = DaggerAuthenticatorRegistrationFailComponent.factory()
}
