/*
 * Dagger component for the screen that switches off two-factor authentication. It is built from
 * SecurityDependencies with the router bound, and it injects nothing. Instead it hands out the
 * assisted view-model factory, a snackbar manager and a dialog launcher.
 */
package di

import com.melvorix.security.impl.presentation.otp_authenticator.RemoveTwoFactoryAuthenticationViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import lh.SecurityDependencies
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import org.melvorix.uikit.components.dialog.DialogLauncher

@AssistedFactory
interface RemoveTwoFactoryAuthenticationViewModelFactory : ViewModelFactory2<RemoveTwoFactoryAuthenticationViewModel>

/** The 2FA switch-off screen's component. */
@Component(dependencies = [SecurityDependencies::class])
interface RemoveTwoFactoryAuthenticationComponent {
    /**
     * These are provision methods rather than inject, so the screen pulls these three objects from
     * the component itself.
     */
    fun viewModelFactory(): RemoveTwoFactoryAuthenticationViewModelFactory
    fun snackbarManager(): SnackbarManager
    fun dialogLauncher(): DialogLauncher

    @Component.Factory
    interface Factory {
        fun create(dependencies: SecurityDependencies, @BindsInstance router: Router): RemoveTwoFactoryAuthenticationComponent
    }
}

fun interface RemoveTwoFactoryAuthenticationComponentFactory {
    /**
     * App-side entry where only the router is given on each call.
     */
    fun create(router: Router): RemoveTwoFactoryAuthenticationComponent
}
