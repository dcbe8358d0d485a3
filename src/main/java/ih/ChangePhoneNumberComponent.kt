/*
 * Wires the phone number screen. A Dagger component on the security dependencies binds the router
 * and the ChangePhoneNumberType per instance and injects the fragment. It hands out the view
 * model's assisted factory and the country dialog factory.
 */
package ih

import com.melvorix.security.impl.presentation.phone.change.ChangePhoneNumberFragment
import com.melvorix.security.impl.presentation.phone.change.ChangePhoneNumberViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import lh.SecurityDependencies
import org.melvorix.security.api.presentation.models.ChangePhoneNumberType
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@AssistedFactory
interface ChangePhoneNumberViewModelFactory : ViewModelFactory2<ChangePhoneNumberViewModel>

/** The phone number screen's component. */
@Component(dependencies = [SecurityDependencies::class])
interface ChangePhoneNumberComponent {
    fun inject(fragment: ChangePhoneNumberFragment)
    fun viewModelFactory(): ChangePhoneNumberViewModelFactory
    fun countryDialogFactory(): CountryDialogFactory

    @Component.Factory
    interface Factory {
        /**
         * Both values are bound as instances, so anything in this graph that asks for Router or
         * ChangePhoneNumberType gets these.
         */
        fun create(
            dependencies: SecurityDependencies,
            @BindsInstance router: Router,
            @BindsInstance type: ChangePhoneNumberType,
        ): ChangePhoneNumberComponent
    }
}

/**
 * The caller passes only the router and the type.
 */
fun interface ChangePhoneNumberComponentFactory {
    fun create(router: Router, type: ChangePhoneNumberType): ChangePhoneNumberComponent
}
