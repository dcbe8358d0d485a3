/*
 * Dagger wiring for the account choice in a password restore. A factory looked up by class makes
 * an AccountsComponent from params, and that component injects the two fragments with the current
 * tab's router.
 */
package passworddi

import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import ii4.ComponentFactory
import org.melvorix.password.impl.presentation.empty.EmptyAccountsFragment
import org.melvorix.password.impl.presentation.empty.EmptyAccountsViewModel
import org.melvorix.password.impl.presentation.empty.redesign.AccountChoiceFragment
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import passwordmodule.AccountsParams

/** The account choice of a password restore, as the Application serves it (looked up under this class). */
internal fun interface AccountsComponentFactory : ComponentFactory {
    /**
     * This is the only abstract method, so a lambda can implement this fun interface.
     */
    fun create(params: AccountsParams): AccountsComponent
}

@Component(dependencies = [PasswordDependencies::class], modules = [AccountsModule::class])
internal interface AccountsComponent {
    fun inject(fragment: AccountChoiceFragment)
    fun inject(fragment: EmptyAccountsFragment)

    @Component.Factory
    interface Factory {
        fun create(app: PasswordDependencies, @BindsInstance params: AccountsParams): AccountsComponent
    }
}

/**
 * Holds only the assisted factory; create is inherited from ViewModelFactory2.
 */
interface EmptyAccountsComponent {
    @AssistedFactory
    interface Factory : ViewModelFactory2<EmptyAccountsViewModel>
}

@Module
object AccountsModule {
    /**
     * Unscoped, so each injection asks the dependencies for the current tab router again.
     */
    @Provides
    fun router(app: PasswordDependencies): Router = app.currentTabRouter()
}
