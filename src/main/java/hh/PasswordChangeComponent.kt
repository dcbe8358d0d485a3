/*
 * Wires the current-password check. A Dagger component on the security dependencies binds the
 * NavigationEnum per instance and injects PasswordChangeFragment. The view model comes from a
 * Dagger-generated assisted factory.
 */
package hh

import com.melvorix.onexuser.presentation.NavigationEnum
import com.melvorix.security.impl.presentation.password.change.input_password.PasswordChangeFragment
import com.melvorix.security.impl.presentation.password.change.input_password.PasswordChangeViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import ii4.ComponentFactory
import lh.SecurityDependencies
import org.melvorix.ui_common.viewmodel.core.RouterViewModelFactory2

@AssistedFactory
interface PasswordChangeViewModelFactory : RouterViewModelFactory2<PasswordChangeViewModel>

/** The current-password check's component. */
@Component(dependencies = [SecurityDependencies::class])
interface PasswordChangeComponent {
    fun inject(fragment: PasswordChangeFragment)

    @Component.Factory
    interface Factory {
        // navigation is bound as an instance, so anything in this graph that asks for
        // NavigationEnum gets this value.
        fun create(dependencies: SecurityDependencies, @BindsInstance navigation: NavigationEnum): PasswordChangeComponent
    }
}

/**
 * The app-level factory: the caller passes only the navigation value.
 */
fun interface PasswordChangeComponentFactory : ComponentFactory {
    fun create(navigation: NavigationEnum): PasswordChangeComponent
}
