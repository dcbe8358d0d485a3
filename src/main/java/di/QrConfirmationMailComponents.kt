/*
 * Declares the graphs for the QR sign-in's mail confirmation: one screen sends a code to the mail
 * and the other checks that code. Both components build on SecurityDependencies with the screen
 * params bound as instances. The send screen also binds a router, while the check screen's view
 * model comes from a router-aware assisted factory. The two fun interfaces are app-side entries
 * that take only the params.
 */
package di

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import lh.SecurityDependencies
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.check.QrCheckCodeByMailFragment
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.check.QrCheckCodeByMailViewModel
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.check.params.QrCheckCodeByMailParams
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.send.QrSendConfirmationMailFragment
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.send.QrSendConfirmationMailViewModel
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.send.params.QrSendConfirmationMailParams
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.RouterViewModelFactory2
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@AssistedFactory
interface QrCheckCodeByMailViewModelFactory : RouterViewModelFactory2<QrCheckCodeByMailViewModel>

/** The QR sign-in's code sent by e-mail. */
@Component(dependencies = [SecurityDependencies::class])
interface QrCheckCodeByMailComponent {
    fun inject(fragment: QrCheckCodeByMailFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: SecurityDependencies, @BindsInstance params: QrCheckCodeByMailParams): QrCheckCodeByMailComponent
    }
}

fun interface QrCheckCodeByMailComponentFactory {
    fun create(params: QrCheckCodeByMailParams): QrCheckCodeByMailComponent
}

@AssistedFactory
interface QrSendConfirmationMailViewModelFactory : ViewModelFactory2<QrSendConfirmationMailViewModel>

/** Sending the QR sign-in's code to the account's e-mail. */
@Component(dependencies = [SecurityDependencies::class])
interface QrSendConfirmationMailComponent {
    fun inject(fragment: QrSendConfirmationMailFragment)

    @Component.Factory
    interface Factory {
        // Router and params are both per-screen values, bound at creation so the view model can
        // inject them.
        fun create(
            dependencies: SecurityDependencies,
            @BindsInstance router: Router,
            @BindsInstance params: QrSendConfirmationMailParams,
        ): QrSendConfirmationMailComponent
    }
}

fun interface QrSendConfirmationMailComponentFactory {
    fun create(params: QrSendConfirmationMailParams): QrSendConfirmationMailComponent
}
