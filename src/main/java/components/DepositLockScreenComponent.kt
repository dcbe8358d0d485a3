/*
 * Graph for the deposit-limit lock screen. It is built from PersonalDependencies plus a router
 * given at creation, and it injects DepositLockScreenFragment.
 */
package components

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.responsible_game.impl.presentation.limits.deposit_limit.DepositLockScreenFragment
import org.melvorix.responsible_game.impl.presentation.limits.deposit_limit.DepositLockScreenViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import personalinjection.PersonalDependencies

@Component(dependencies = [PersonalDependencies::class])
internal interface DepositLockScreenComponent {
    fun inject(fragment: DepositLockScreenFragment)

    @AssistedFactory
    interface Factory : ViewModelFactory2<DepositLockScreenViewModel>

    @Component.Factory
    interface ComponentFactory {
        // The router is bound as given, so every injection in this graph receives that same
        // instance.
        fun create(dependencies: PersonalDependencies, @BindsInstance router: Router): DepositLockScreenComponent
    }
}

/** The deposit-limit lock's component, as the Application serves it (for the tab it opens in). */
internal fun interface DepositLockScreenDependencies {
    fun depositLockScreenComponent(): DepositLockScreenComponent
}
