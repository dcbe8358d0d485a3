package mainmenu

import androidx.fragment.app.FragmentManager
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerFragment
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** What the app registers for the menu tab's container: its component, built with the tab's router. */
fun interface MainMenuContainerDependencies {
    fun create(router: Router): ViewModelComponentHolder
}

interface ViewModelComponentHolder {
    fun viewModelFactory(): ViewModelFactory2<MainMenuContainerViewModel>

    fun balanceNavigator(): BalanceNavigator

    fun inject(fragment: MainMenuContainerFragment)
}

/** Opens the account choice and the "change the account?" question; both answer by fragment result. */
interface BalanceNavigator {
    fun openChangeBalanceDialog(
        title: String,
        message: String,
        fragmentManager: FragmentManager,
        positiveButtonText: String,
        negativeButtonText: String,
        requestKey: String,
        balance: Balance,
        getBalanceRequestKey: String,
    )

    fun openBalanceSelector(balanceType: BalanceType, fragmentManager: FragmentManager, requestKey: String, bonusAccountAllowed: Boolean)
}
