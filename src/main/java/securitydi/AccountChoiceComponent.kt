/*
 * Wires the security package's account choice screen on the password feature's dependencies and
 * account modules. The caller builds AccountChoiceModule from the restore's data and passes it to
 * AccountChoiceComponentFactory. The component then injects the fragment, whose
 * EmptyAccountsViewModel comes from the nested assisted factory.
 */
package securitydi

import com.melvorix.security.impl.presentation.password.restore.account_choice.AccountChoiceFragment
import dagger.Component
import dagger.assisted.AssistedFactory
import ii4.ComponentFactory
import org.melvorix.password.impl.presentation.empty.EmptyAccountsViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import passworddi.AccountsModule
import passworddi.PasswordDependencies
import securitymodules.AccountChoiceModule

/** The security package's account choice of a restore, as the Application serves it (looked up under this class). */
fun interface AccountChoiceComponentFactory : ComponentFactory {
    fun create(module: AccountChoiceModule): AccountChoiceComponent
}

@Component(dependencies = [PasswordDependencies::class], modules = [AccountChoiceModule::class, AccountsModule::class])
interface AccountChoiceComponent {
    fun inject(fragment: AccountChoiceFragment)

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<EmptyAccountsViewModel>

    @Component.Factory
    interface Factory {
        fun create(app: PasswordDependencies, module: AccountChoiceModule): AccountChoiceComponent
    }
}
