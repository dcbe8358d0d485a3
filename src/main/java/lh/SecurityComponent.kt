/*
 * Builds the security screen's Dagger graph. The app supplies SecurityDependencies, the factory
 * binds the screen's router, and SecurityModule binds SecurityViewModel into the view-model map by
 * class key. The screen pulls the view-model factory and the snackbar, captcha and dialog helpers
 * from the component rather than having them injected. SecurityComponentFactory is how the
 * Application hands the component out.
 */
package lh

import android.content.Context
import androidx.lifecycle.ViewModel
import captcha.CaptchaDialogDelegate
import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.security.impl.presentation.screen.SecurityViewModel
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import id.ServiceGenerator
import ii4.ComponentFactory
import org.melvorix.ui_common.router.AppScreensProvider
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import org.melvorix.uikit.components.dialog.DialogLauncher

/** What the security screens take from the app. */
interface SecurityDependencies {
    fun serviceGenerator(): ServiceGenerator
    fun tokenRefresher(): TokenRefresher
    fun context(): Context
    fun lottieConfigurator(): LottieConfigurator
    fun appScreensProvider(): AppScreensProvider
}

/**
 * Only what SecurityDependencies lists comes from the app. Anything else SecurityViewModel needs
 * must be bindable inside this graph.
 */
@Component(dependencies = [SecurityDependencies::class], modules = [SecurityModule::class])
interface SecurityComponent {
    fun viewModelFactory(): ViewModelFactory
    fun snackbarManager(): SnackbarManager
    fun captchaDialogDelegate(): CaptchaDialogDelegate
    fun dialogLauncher(): DialogLauncher

    @Component.Factory
    interface Factory {
        fun create(dependencies: SecurityDependencies, @BindsInstance router: Router): SecurityComponent
    }
}

@Module
interface SecurityModule {
    /**
     * Binds requires SecurityViewModel to have an injectable constructor, since no provides method
     * builds it.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SecurityViewModel::class)
    fun securityViewModel(viewModel: SecurityViewModel): ViewModel
}

/** The security screen's component, as the Application serves it for the screen's router. */
fun interface SecurityComponentFactory : ComponentFactory {
    fun create(router: Router): SecurityComponent
}
