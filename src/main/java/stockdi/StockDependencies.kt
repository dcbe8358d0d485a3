/*
 * Dagger wiring for the esports promotions screen. StockComponent draws on
 * CyberSectionDependencies and binds the router given to its factory, and StockModule puts a
 * StockViewModel into the view model map, built from the stocks use case, that router, the Lottie
 * configurator and the app dispatchers. StockDependencies is the app-facing entry and takes no
 * arguments.
 */
package stockdi

import androidx.lifecycle.ViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import di.ComponentFactory
import org.melvorix.cyber.section.impl.di.CyberSectionDependencies
import org.melvorix.cyber.section.impl.stock.data.GetCyberStocksUseCase
import org.melvorix.cyber.section.impl.stock.presentation.StockFragment
import org.melvorix.cyber.section.impl.stock.presentation.StockViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import qd.AppDispatchers

/** The esports promotions page, as the Application serves it ([Router]: the one of the tab it opened in). */
fun interface StockDependencies : ComponentFactory {
    fun create(): StockComponent
}

@Component(dependencies = [CyberSectionDependencies::class], modules = [StockModule::class])
interface StockComponent {
    fun inject(fragment: StockFragment)

    @Component.Factory
    interface Factory {
        // The router is the only value bound here; the use case, configurator and dispatchers have
        // to be reachable through CyberSectionDependencies or constructor injection for the graph
        // to compile.
        fun create(dependencies: CyberSectionDependencies, @BindsInstance router: Router): StockComponent
    }
}

@Module
object StockModule {
    @Provides
    @IntoMap
    @ViewModelKey(StockViewModel::class)
    fun stockViewModel(
        getCyberStocksUseCase: GetCyberStocksUseCase,
        router: Router,
        lottieConfigurator: LottieConfigurator,
        dispatchers: AppDispatchers,
    ): ViewModel = StockViewModel(getCyberStocksUseCase, router, lottieConfigurator, dispatchers)
}
