/*
 * Builds the SwipeX screen's graph from SwipexDependencies and a bound router. The fragment is
 * injected. The assisted SwipexViewModelFactory is also exposed as a property, so holders of the
 * component can read it directly. The app-side factory also takes a small-device flag and a screen
 * name, which the Dagger factory does not accept.
 */
package component

import com.melvorix.onexuser.domain.managers.TokenRefresher
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import id.ServiceGenerator
import org.melvorix.core.data.BalanceRepository
import org.melvorix.swipex.impl.data.SwipexLocalDataSource
import org.melvorix.swipex.impl.presentation.swipex.SwipexFragment
import org.melvorix.swipex.impl.presentation.swipex.SwipexViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator

/** What the SwipeX screens take from the app. */
interface SwipexDependencies {
    fun serviceGenerator(): ServiceGenerator
    fun tokenRefresher(): TokenRefresher
    fun balanceRepository(): BalanceRepository
    fun lottieConfigurator(): LottieConfigurator
    fun swipexLocalDataSource(): SwipexLocalDataSource
}

@AssistedFactory
interface SwipexViewModelFactory : org.melvorix.ui_common.viewmodel.core.ViewModelFactory2<SwipexViewModel>

@Component(dependencies = [SwipexDependencies::class])
interface SwipexComponent {
    val viewModelFactory: SwipexViewModelFactory

    fun inject(fragment: SwipexFragment)

    @Component.Factory
    interface Factory {
        // One router per component, bound as an instance.
        fun create(dependencies: SwipexDependencies, @BindsInstance router: Router): SwipexComponent
    }
}

/** The SwipeX screen's component for the screen's [router], as the Application serves it. */
fun interface SwipexComponentFactory {
    fun create(router: Router, smallDevice: Boolean, screenName: String): SwipexComponent
}
