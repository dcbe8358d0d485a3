/*
 * Builds the Dagger graph for confirming a sign-in from a new place. The app-side factory takes
 * fragment dependencies and a screen type. The Dagger factory takes SecurityDependencies plus the
 * router and type as bound instances, which the assisted view-model factory and the injected
 * fragment can draw on. The module supplies AuthenticatorSocketStandIn wherever an
 * AuthenticatorSocket is asked for.
 */
package component

import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.assisted.AssistedFactory
import dependencies.FragmentDependencies
import lh.SecurityDependencies
import org.melvorix.login.impl.data.AuthenticatorSocket
import org.melvorix.login.impl.presentation.ConfirmationNewPlaceFragment
import org.melvorix.login.impl.presentation.ConfirmationNewPlaceViewModel
import org.melvorix.login.impl.presentation.models.ConfirmationNewPlaceScreenType
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import stubs.AuthenticatorSocketStandIn

/**
 * Dagger generates this factory; its create signature comes from ViewModelFactory2.
 */
@AssistedFactory
interface ConfirmationNewPlaceViewModelFactory : ViewModelFactory2<ConfirmationNewPlaceViewModel>

@Module
interface ConfirmationNewPlaceModule {
    @Binds
    fun authenticatorSocket(socket: AuthenticatorSocketStandIn): AuthenticatorSocket
}

/** The confirmation of a sign-in from a new place. */
@Component(dependencies = [SecurityDependencies::class], modules = [ConfirmationNewPlaceModule::class])
interface ConfirmationNewPlaceComponent {
    fun inject(fragment: ConfirmationNewPlaceFragment)
    fun viewModelFactory(): ConfirmationNewPlaceViewModelFactory

    @Component.Factory
    interface Factory {
        /**
         * Each component holds one router and one screen type, fixed when it is created.
         */
        fun create(
            dependencies: SecurityDependencies,
            @BindsInstance router: Router,
            @BindsInstance type: ConfirmationNewPlaceScreenType,
        ): ConfirmationNewPlaceComponent
    }
}

/** The component as the Application serves it for the screen's dependencies and type. */
fun interface ConfirmationNewPlaceComponentFactory {
    fun create(dependencies: FragmentDependencies, type: ConfirmationNewPlaceScreenType): ConfirmationNewPlaceComponent
}
