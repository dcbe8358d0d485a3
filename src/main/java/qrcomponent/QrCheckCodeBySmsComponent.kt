package qrcomponent

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import lh.SecurityDependencies
import org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check.QrCheckCodeBySmsFragment
import org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check.QrCheckCodeBySmsViewModel
import org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check.params.QrCheckCodeBySmsParams
import org.melvorix.ui_common.viewmodel.core.RouterViewModelFactory2

@AssistedFactory
interface QrCheckCodeBySmsViewModelFactory : RouterViewModelFactory2<QrCheckCodeBySmsViewModel>

/** The QR sign-in's code sent by SMS or told by a call. */
@Component(dependencies = [SecurityDependencies::class])
internal interface QrCheckCodeBySmsComponent {
    fun inject(fragment: QrCheckCodeBySmsFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: SecurityDependencies, @BindsInstance params: QrCheckCodeBySmsParams): QrCheckCodeBySmsComponent
    }
}

/** The component as the Application serves it for the screen's parameters. */
internal fun interface QrCheckCodeBySmsComponentFactory {
    fun create(params: QrCheckCodeBySmsParams): QrCheckCodeBySmsComponent
}
