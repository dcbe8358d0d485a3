/*
 * Wires the Dagger graph of a cyber championship page and its events tab. Callers create the
 * component through Component.Factory with the section dependencies, plus the params, router and
 * local data source as bound instances, and both fragments are injected from that one graph.
 * CyberChampModule builds one view-model factory per screen from the injected use cases. The main
 * view model gets the setter of the market expand button state and the cache-clearing use case,
 * while the events view model gets the stream of that state.
 */
package org.melvorix.cyber.section.impl.di

import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import di.ComponentFactory
import fe1.GameUtilsProvider
import ld.TestRepository
import org.melvorix.analytics.domain.CyberAnalyticUseCase
import org.melvorix.cyber.section.api.champ.presentation.CyberChampParams
import org.melvorix.cyber.section.impl.champ.data.CyberChampLocalDataSource
import org.melvorix.cyber.section.impl.champ.domain.events.GetCyberChampEventsStreamScenario
import org.melvorix.cyber.section.impl.champ.domain.usecase.ClearLocalDataSourceUseCase
import org.melvorix.cyber.section.impl.champ.domain.usecase.GetCyberChampInfoUseCase
import org.melvorix.cyber.section.impl.champ.domain.usecase.GetMarketExpandButtonStateStreamUseCase
import org.melvorix.cyber.section.impl.champ.domain.usecase.SetMarketExpandButtonStateUseCase
import org.melvorix.cyber.section.impl.champ.presentation.events.CyberChampEventsFragment
import org.melvorix.cyber.section.impl.champ.presentation.events.CyberChampEventsViewModel
import org.melvorix.cyber.section.impl.champ.presentation.main.CyberChampMainFragment
import org.melvorix.cyber.section.impl.champ.presentation.main.CyberChampMainViewModel
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.remoteconfig.domain.usecases.IsBettingDisabledUseCase
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.router.RouterHolder
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import qd.AppDispatchers
import resources.ResourceManager
import s80.GameCardViewModelDelegate
import sports.GetSportSimpleByIdUseCase
import tablet.GetTabletFlagUseCase
import zh1.GamesFatmanLogger

/**
 * A cyber championship's page (the championship its [CyberChampParams] name) and its events tab,
 * which takes it from the page ([CyberChampComponentOwner]); both share the page's
 * [CyberChampLocalDataSource]. [OneXRouter] is the router of the tab the page opened in.
 */
@Component(dependencies = [CyberSectionDependencies::class], modules = [CyberChampModule::class])
interface CyberChampComponent {
    /**
     * Both inject methods use the same component, so the two screens see the same bound params,
     * router and local data source instances.
     */
    fun inject(fragment: CyberChampMainFragment)
    fun inject(fragment: CyberChampEventsFragment)

    @Component.Factory
    interface Factory {
        // Each BindsInstance argument becomes the only binding of its type in this graph; a second
        // component made with another local data source would not share it with the first.
        fun create(
            dependencies: CyberSectionDependencies,
            @BindsInstance params: CyberChampParams,
            @BindsInstance router: OneXRouter,
            @BindsInstance localDataSource: CyberChampLocalDataSource,
        ): CyberChampComponent
    }
}

/** The page's component, as the Application serves it. */
fun interface CyberChampComponentFactory : ComponentFactory {
    /**
     * Narrower than Component.Factory: only the params come from the caller, and the router and
     * data source are up to the implementation.
     */
    fun create(params: CyberChampParams): CyberChampComponent
}

/** A screen holding the page's component for itself and its tab. */
interface CyberChampComponentOwner {
    val champComponent: CyberChampComponent
}

/**
 * A separate factory type for each view model, so Dagger treats the two as distinct bindings.
 */
fun interface CyberChampMainViewModelFactory : ViewModelFactory2<CyberChampMainViewModel>

fun interface CyberChampEventsViewModelFactory : ViewModelFactory2<CyberChampEventsViewModel>

@Module
object CyberChampModule {
    /**
     * An anonymous object with no overrides, so only the interface's default members apply; being
     * unscoped, each request gets a new instance.
     */
    @Provides
    fun gameUtilsProvider(): GameUtilsProvider = object : GameUtilsProvider {}

    /**
     * The lambda captures the injected objects; a new view model is built each time the factory is
     * invoked with a handle, and the params are passed through unchanged.
     */
    @Provides
    fun mainViewModelFactory(
        params: CyberChampParams,
        getCyberChampInfoUseCase: GetCyberChampInfoUseCase,
        getSportSimpleByIdUseCase: GetSportSimpleByIdUseCase,
        setMarketExpandButtonStateUseCase: SetMarketExpandButtonStateUseCase,
        connectionObserver: ConnectionObserver,
        dispatchers: AppDispatchers,
        errorHandler: ErrorHandler,
        getTabletFlagUseCase: GetTabletFlagUseCase,
        routerHolder: RouterHolder,
        getRemoteConfigUseCase: GetRemoteConfigUseCase,
        clearLocalDataSourceUseCase: ClearLocalDataSourceUseCase,
    ): CyberChampMainViewModelFactory = CyberChampMainViewModelFactory { handle ->
        CyberChampMainViewModel(
            handle, params, getCyberChampInfoUseCase, getSportSimpleByIdUseCase, setMarketExpandButtonStateUseCase,
            connectionObserver, dispatchers, errorHandler, getTabletFlagUseCase, routerHolder, getRemoteConfigUseCase,
            clearLocalDataSourceUseCase,
        )
    }

    /**
     * Same pattern as the main factory: the handle becomes the first constructor argument, and the
     * GameUtilsProvider here is the empty object provided above.
     */
    @Provides
    fun eventsViewModelFactory(
        params: CyberChampParams,
        getCyberChampEventsStreamScenario: GetCyberChampEventsStreamScenario,
        lottieConfigurator: LottieConfigurator,
        dispatchers: AppDispatchers,
        gameUtilsProvider: GameUtilsProvider,
        cyberAnalyticUseCase: CyberAnalyticUseCase,
        isBettingDisabledUseCase: IsBettingDisabledUseCase,
        getRemoteConfigUseCase: GetRemoteConfigUseCase,
        getMarketExpandButtonStateStreamUseCase: GetMarketExpandButtonStateStreamUseCase,
        gameCardViewModelDelegate: GameCardViewModelDelegate,
        resourceManager: ResourceManager,
        gamesFatmanLogger: GamesFatmanLogger,
        testRepository: TestRepository,
    ): CyberChampEventsViewModelFactory = CyberChampEventsViewModelFactory { handle ->
        CyberChampEventsViewModel(
            handle, params, getCyberChampEventsStreamScenario, lottieConfigurator, dispatchers, gameUtilsProvider,
            cyberAnalyticUseCase, isBettingDisabledUseCase, getRemoteConfigUseCase, getMarketExpandButtonStateStreamUseCase,
            gameCardViewModelDelegate, resourceManager, gamesFatmanLogger, testRepository,
        )
    }
}
