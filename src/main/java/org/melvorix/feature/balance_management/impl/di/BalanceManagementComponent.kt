/*
 * Declares the Dagger graph for balance management. The app supplies the balance-update use case,
 * and the component's factory binds a Router as an instance. The assisted view-model factory takes
 * the SavedStateHandle at creation, while the router and the use case are injected. The
 * no-argument factory lets a caller get a component without supplying either input.
 */
package org.melvorix.feature.balance_management.impl.di

import androidx.lifecycle.SavedStateHandle
import com.melvorix.onexuser.domain.balance.usecase.UpdateUserBalancesUseCase
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.feature.balance_management.impl.presentation.BalanceManagementFragment
import org.melvorix.feature.balance_management.impl.presentation.BalanceManagementViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** What balance management takes from the app. */
interface BalanceManagementDependencies {
    fun updateUserBalancesUseCase(): UpdateUserBalancesUseCase
}

@AssistedFactory
interface BalanceManagementViewModelFactory : ViewModelFactory2<BalanceManagementViewModel> {
    override fun create(savedStateHandle: SavedStateHandle): BalanceManagementViewModel
}

@Component(dependencies = [BalanceManagementDependencies::class])
interface BalanceManagementComponent {

    fun inject(fragment: BalanceManagementFragment)

    @Component.Factory
    interface Factory {
        // The Router is bound as an instance, so the view model gets exactly the router passed
        // here.
        fun create(dependencies: BalanceManagementDependencies, @BindsInstance router: Router): BalanceManagementComponent
    }
}

/** Balance management's component, as the Application serves it; the router is the shown tab's. */
fun interface BalanceManagementComponentFactory {
    fun create(): BalanceManagementComponent
}
