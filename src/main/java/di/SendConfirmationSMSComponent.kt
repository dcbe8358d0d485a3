/*
 * Dagger wiring for the screen that sends a phone-confirmation SMS. The nested Factory builds the
 * component from SecurityDependencies and binds the Router and SendConfirmationSMSType as
 * instances. The component injects the fragment and hands out the view model's assisted factory.
 * SendConfirmationSMSComponentFactory asks only for the router and the type.
 */
package di

import com.melvorix.security.impl.presentation.phone.confirm.send.SendConfirmationSMSFragment
import com.melvorix.security.impl.presentation.phone.confirm.send.SendConfirmationSMSViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import lh.SecurityDependencies
import org.melvorix.security.api.presentation.models.SendConfirmationSMSType
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@AssistedFactory
interface SendConfirmationSMSViewModelFactory : ViewModelFactory2<SendConfirmationSMSViewModel>

/** The screen that sends the SMS confirming a phone. */
@Component(dependencies = [SecurityDependencies::class])
interface SendConfirmationSMSComponent {
    fun inject(fragment: SendConfirmationSMSFragment)
    val viewModelFactory: SendConfirmationSMSViewModelFactory

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: SecurityDependencies,
            @BindsInstance router: Router,
            @BindsInstance type: SendConfirmationSMSType,
        ): SendConfirmationSMSComponent
    }
}

fun interface SendConfirmationSMSComponentFactory {
    fun create(router: Router, type: SendConfirmationSMSType): SendConfirmationSMSComponent
}
