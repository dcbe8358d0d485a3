/*
 * Dagger graph for the new-password screen. It uses SecurityDependencies with a router and
 * ChangePasswordParams bound at creation. It injects ChangePasswordFragment and also hands out its
 * assisted view model factory. ChangePasswordComponentFactory is the form that takes only the
 * router and the params.
 */
package di

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import lh.SecurityDependencies
import org.melvorix.password.impl.change_password.ChangePasswordFragment
import org.melvorix.password.impl.change_password.ChangePasswordViewModel
import org.melvorix.password.impl.change_password.models.ChangePasswordParams
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@AssistedFactory
interface ChangePasswordViewModelFactory : ViewModelFactory2<ChangePasswordViewModel>

/** The new-password screen's component. */
@Component(dependencies = [SecurityDependencies::class])
interface ChangePasswordComponent {
    fun inject(fragment: ChangePasswordFragment)
    fun viewModelFactory(): ChangePasswordViewModelFactory

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: SecurityDependencies,
            @BindsInstance router: Router,
            @BindsInstance params: ChangePasswordParams,
        ): ChangePasswordComponent
    }
}

fun interface ChangePasswordComponentFactory {
    fun create(router: Router, params: ChangePasswordParams): ChangePasswordComponent
}
