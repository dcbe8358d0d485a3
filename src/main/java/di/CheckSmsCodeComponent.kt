/*
 * Dagger graph for the SMS code check. It uses SecurityDependencies with a router and a
 * CheckSmsCodeOperation bound at creation. It injects CheckSmsCodeFragment and also hands out the
 * assisted view model factory. CheckSmsCodeComponentFactory takes just the router and the
 * operation.
 */
package di

import com.melvorix.security.impl.presentation.phone.confirm.check.CheckSmsCodeFragment
import com.melvorix.security.impl.presentation.phone.confirm.check.CheckSmsCodeViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import lh.SecurityDependencies
import org.melvorix.security.api.presentation.phone.confirm.CheckSmsCodeOperation
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@AssistedFactory
interface CheckSmsCodeViewModelFactory : ViewModelFactory2<CheckSmsCodeViewModel>

/** The SMS code screen's component. */
@Component(dependencies = [SecurityDependencies::class])
interface CheckSmsCodeComponent {
    fun inject(fragment: CheckSmsCodeFragment)
    fun viewModelFactory(): CheckSmsCodeViewModelFactory

    @Component.Factory
    interface Factory {
        /**
         * The operation is bound as given, so each graph serves only the operation it was created
         * with.
         */
        fun create(
            dependencies: SecurityDependencies,
            @BindsInstance router: Router,
            @BindsInstance operation: CheckSmsCodeOperation,
        ): CheckSmsCodeComponent
    }
}

fun interface CheckSmsCodeComponentFactory {
    fun create(router: Router, operation: CheckSmsCodeOperation): CheckSmsCodeComponent
}
