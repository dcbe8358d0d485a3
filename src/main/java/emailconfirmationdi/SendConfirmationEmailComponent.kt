/*
 * Dagger wiring for the screen that sends the e-mail confirmation. The nested Factory builds the
 * component over SecurityDependencies and binds the Router and SendConfirmationEmailScreenType as
 * instances. The component injects the fragment and returns the view model's assisted factory,
 * which Dagger implements. SendConfirmationEmailComponentFactory takes only the router and the
 * screen type.
 */
package emailconfirmationdi

import com.melvorix.security.impl.presentation.email.confirmation.SendConfirmationEmailFragment
import com.melvorix.security.impl.presentation.email.confirmation.SendConfirmationEmailViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import lh.SecurityDependencies
import org.melvorix.security.api.presentation.models.SendConfirmationEmailScreenType
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@AssistedFactory
interface SendConfirmationEmailViewModelFactory : ViewModelFactory2<SendConfirmationEmailViewModel>

/** The e-mail confirmation sending screen's component. */
@Component(dependencies = [SecurityDependencies::class])
interface SendConfirmationEmailComponent {
    fun inject(fragment: SendConfirmationEmailFragment)
    fun viewModelFactory(): SendConfirmationEmailViewModelFactory

    @Component.Factory
    interface Factory {
        /**
         * Each bound instance can be injected anywhere in this graph, so one component serves one
         * screen type.
         */
        fun create(
            dependencies: SecurityDependencies,
            @BindsInstance router: Router,
            @BindsInstance type: SendConfirmationEmailScreenType,
        ): SendConfirmationEmailComponent
    }
}

fun interface SendConfirmationEmailComponentFactory {
    fun create(router: Router, type: SendConfirmationEmailScreenType): SendConfirmationEmailComponent
}
