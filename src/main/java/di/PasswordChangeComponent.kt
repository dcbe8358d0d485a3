/*
 * Wires the new password-change screen. PasswordChangeComponent, looked up by the app, turns a
 * NavigationEnum into a PasswordChangeNewComponent. That component draws on SecurityDependencies,
 * binds the navigation as an instance and injects the fragment, while the view model comes from
 * the router-aware assisted factory.
 */
package di

import com.melvorix.onexuser.presentation.NavigationEnum
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import ii4.ComponentFactory
import lh.SecurityDependencies
import org.melvorix.password.impl.presentation.PasswordChangeFragmentNew
import org.melvorix.password.impl.presentation.PasswordChangeViewModelNew
import org.melvorix.ui_common.viewmodel.core.RouterViewModelFactory2

@AssistedFactory
interface PasswordChangeViewModelFactory : RouterViewModelFactory2<PasswordChangeViewModelNew>

/** The password module's current-password check, as the Application serves it (looked up under this class). */
fun interface PasswordChangeComponent : ComponentFactory {
    fun create(navigation: NavigationEnum): PasswordChangeNewComponent
}

@Component(dependencies = [SecurityDependencies::class])
interface PasswordChangeNewComponent {
    fun inject(fragment: PasswordChangeFragmentNew)

    @Component.Factory
    interface Factory {
        // Binding navigation lets anything in this graph inject it.
        fun create(dependencies: SecurityDependencies, @BindsInstance navigation: NavigationEnum): PasswordChangeNewComponent
    }
}
