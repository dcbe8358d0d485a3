/*
 * Builds the graph for the e-mail restore tab. The component combines PasswordDependencies with
 * RestorePasswordByEmailModule and injects the child fragment. Its no-argument factory lets the
 * app create the component, so the caller never passes the dependencies.
 * RestoreByEmailDependencies.Factory is an assisted factory that builds RestoreByEmailViewModel.
 */
package passworddi

import dagger.Component
import dagger.assisted.AssistedFactory
import ii4.ComponentFactory
import org.melvorix.password.impl.presentation.password_restore.child.email.RestoreByEmailChildFragment
import org.melvorix.password.impl.presentation.password_restore.child.email.RestoreByEmailViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import restoredi.RestorePasswordByEmailModule

/** The older e-mail tab of the password restore, as the Application serves it (looked up under this class). */
fun interface RestoreByEmailComponentFactory : ComponentFactory {
    fun create(): RestoreByEmailComponent
}

@Component(dependencies = [PasswordDependencies::class], modules = [RestorePasswordByEmailModule::class])
interface RestoreByEmailComponent {
    fun inject(fragment: RestoreByEmailChildFragment)

    @Component.Factory
    interface Factory {
        // Dagger generates this factory. The dependencies instance is its only input.
        fun create(app: PasswordDependencies): RestoreByEmailComponent
    }
}

interface RestoreByEmailDependencies {
    @AssistedFactory
    interface Factory : ViewModelFactory2<RestoreByEmailViewModel>
}
