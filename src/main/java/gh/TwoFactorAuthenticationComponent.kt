/*
 * Wires the two-factor switch-on screen. A Dagger component is built from the security
 * dependencies plus a router bound per instance. It exposes the view model's assisted factory, the
 * snackbar manager and the dialog launcher. The screen reaches it through a ComponentFactory that
 * takes only the router.
 */
package gh

import com.melvorix.security.impl.presentation.otp_authenticator.TwoFactorAuthenticationViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import ii4.ComponentFactory
import lh.SecurityDependencies
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import org.melvorix.uikit.components.dialog.DialogLauncher

/**
 * Dagger generates this factory from the view model's assisted constructor.
 */
@AssistedFactory
interface TwoFactorAuthenticationViewModelFactory : ViewModelFactory2<TwoFactorAuthenticationViewModel>

/** The 2FA switch-on screen's component. */
@Component(dependencies = [SecurityDependencies::class])
interface TwoFactorAuthenticationComponent {
    fun viewModelFactory(): TwoFactorAuthenticationViewModelFactory
    fun snackbarManager(): SnackbarManager
    fun actionDialogManager(): DialogLauncher

    @Component.Factory
    interface Factory {
        /**
         * The router is bound as an instance, so anything in this graph that asks for Router gets
         * this one.
         */
        fun create(dependencies: SecurityDependencies, @BindsInstance router: Router): TwoFactorAuthenticationComponent
    }
}

/**
 * The app-level factory: the caller passes only the router.
 */
fun interface TwoFactorAuthenticationComponentFactory : ComponentFactory {
    fun create(router: Router): TwoFactorAuthenticationComponent
}
