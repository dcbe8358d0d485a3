/*
 * Wires the bonuses screen with Dagger. The app supplies network, token, empty-view and context
 * objects through BonusesDependencies, and the component factory adds the router. The built
 * component then fills the fragment's injected fields.
 */
package bonusesdi

import android.content.Context
import com.melvorix.onexuser.domain.managers.TokenRefresher
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import id.ServiceGenerator
import org.melvorix.bonuses.impl.presentation.BonusesFragment
import org.melvorix.bonuses.impl.presentation.BonusesViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** What the bonuses screen takes from the app. */
interface BonusesDependencies {
    fun serviceGenerator(): ServiceGenerator
    fun tokenRefresher(): TokenRefresher
    fun lottieConfigurator(): LottieConfigurator
    fun context(): Context
}

/**
 * Dagger implements this assisted factory for BonusesViewModel, so the caller supplies the view
 * model's non-injected constructor parameters.
 */
@AssistedFactory
interface BonusesViewModelFactory : ViewModelFactory2<BonusesViewModel>

@Component(dependencies = [BonusesDependencies::class])
interface BonusesComponent {
    fun inject(fragment: BonusesFragment)

    @Component.Factory
    interface Factory {
        // The router is bound as an instance, so anything in this graph that needs Router gets
        // this one.
        fun create(dependencies: BonusesDependencies, @BindsInstance router: Router): BonusesComponent
    }
}

/** The bonuses screen's component, as the Application serves it; the router is the shown tab's. */
fun interface BonusesComponentFactory {
    fun create(): BonusesComponent
}
