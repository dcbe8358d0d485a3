package di

import android.content.Context
import com.melvorix.onexuser.domain.managers.TokenRefresher
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import id.ServiceGenerator
import org.melvorix.promo.impl.promocheck.presentation.PromoCheckFragment
import org.melvorix.promo.impl.promocheck.presentation.PromoCheckViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** What the promo-code check takes from the app. */
interface PromoDependencies {
    fun serviceGenerator(): ServiceGenerator
    fun tokenRefresher(): TokenRefresher
    fun context(): Context
    fun lottieConfigurator(): LottieConfigurator
}

@AssistedFactory
interface PromoCheckViewModelFactory : ViewModelFactory2<PromoCheckViewModel>

/** The promo-code check screen's component. */
@Component(dependencies = [PromoDependencies::class])
interface PromoComponent {
    fun viewModelFactory(): PromoCheckViewModelFactory
    fun inject(fragment: PromoCheckFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: PromoDependencies, @BindsInstance router: Router): PromoComponent
    }
}

/** The check screen's component, as the Application serves it; the router is the shown tab's. */
fun interface PromoComponentFactory {
    fun create(dependencies: PromoDependencies): PromoComponent
}
