/*
 * Builds a cyber championships list's Dagger graph. The factory binds the list's params and its
 * container's router on top of the cyber section dependencies. The module combines these with the
 * use case, Lottie configurator, resources and dispatchers into a view-model factory whose lambda
 * adds only the SavedStateHandle. The fragment receives that factory by injection.
 */
package j61

import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import di.ComponentFactory
import org.melvorix.cyber.section.impl.champlist.data.GetCyberChampsUseCase
import org.melvorix.cyber.section.impl.champlist.presentation.content.CyberChampsFragment
import org.melvorix.cyber.section.impl.champlist.presentation.content.CyberChampsParams
import org.melvorix.cyber.section.impl.champlist.presentation.content.CyberChampsViewModel
import org.melvorix.cyber.section.impl.di.CyberSectionDependencies
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import qd.AppDispatchers
import resources.ResourceManager

/** A cyber page's championships list, as the Application serves it; [Router] is the one of the list's container. */
fun interface CyberChampsComponentFactory : ComponentFactory {
    fun create(params: CyberChampsParams, router: Router): CyberChampsComponent
}

@Component(dependencies = [CyberSectionDependencies::class], modules = [CyberChampsModule::class])
interface CyberChampsComponent {
    fun inject(fragment: CyberChampsFragment)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: CyberSectionDependencies,
            @BindsInstance params: CyberChampsParams,
            @BindsInstance router: Router,
        ): CyberChampsComponent
    }
}

/**
 * This is a plain fun interface, not an assisted factory, so the module has to provide it by hand.
 */
fun interface CyberChampsViewModelFactory : ViewModelFactory2<CyberChampsViewModel>

@Module
object CyberChampsModule {
    /**
     * The lambda captures the bound values once. Every create call then makes a new view model
     * with the handle it is given.
     */
    @Provides
    fun viewModelFactory(
        params: CyberChampsParams,
        getCyberChampsUseCase: GetCyberChampsUseCase,
        router: Router,
        lottieConfigurator: LottieConfigurator,
        resourceManager: ResourceManager,
        dispatchers: AppDispatchers,
    ): CyberChampsViewModelFactory = CyberChampsViewModelFactory { handle ->
        CyberChampsViewModel(handle, params, getCyberChampsUseCase, router, lottieConfigurator, resourceManager, dispatchers)
    }
}
