/*
 * Dagger wiring for mailing management: the app supplies MailingComponentDependencies, and
 * MailingComponent.Factory combines them with a router to inject MailingManagementFragment.
 * MailingManagementViewModelFactory is the assisted-injection factory of
 * MailingManagementViewModel, and MailingDependencies hands the finished component to its callers.
 */
package mailingdi

import android.content.Context
import com.melvorix.onexuser.domain.managers.TokenRefresher
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import id.ServiceGenerator
import org.melvorix.mailing.impl.presentation.MailingManagementFragment
import org.melvorix.mailing.impl.presentation.MailingManagementViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** What mailing management takes from the app. */
interface MailingComponentDependencies {
    fun serviceGenerator(): ServiceGenerator
    fun tokenRefresher(): TokenRefresher
    fun lottieConfigurator(): LottieConfigurator
    fun context(): Context
}

@AssistedFactory
interface MailingManagementViewModelFactory : ViewModelFactory2<MailingManagementViewModel>

@Component(dependencies = [MailingComponentDependencies::class])
interface MailingComponent {
    fun inject(fragment: MailingManagementFragment)

    @Component.Factory
    interface Factory {
        // The router is bound per created component, so each component navigates with the router
        // given to this call rather than one taken from the dependencies.
        fun create(dependencies: MailingComponentDependencies, @BindsInstance router: Router): MailingComponent
    }
}

/** Mailing management's component, as the Application serves it; the router is the shown tab's. */
fun interface MailingDependencies {
    fun component(): MailingComponent
}
