package org.melvorix.bethistory.di

import casinofilter.CasinoFilterComponentFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.CouponScannerComponent
import di.TotoJackpotMakeBetComponent
import org.melvorix.bethistory.domain.model.BetHistoryTypeModel
import org.melvorix.toto_jackpot.impl.di.DaggerTotoJackpotComponent
import org.melvorix.toto_jackpot.impl.di.TotoJackpotComponentFactory
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.router.Router

/**
 * The history and toto screens' component factories, each under the class its screen asks the app
 * for. The app's component includes this module and is the [HistoryDependencies].
 */
@Module
object HistoryFactoriesModule {

    private fun history(dependencies: HistoryDependencies, router: Router, type: BetHistoryTypeModel): HistoryComponent =
        DaggerHistoryComponent.factory().create(dependencies, router, type)

    @Provides
    @IntoMap
    @ClassKey(HistoryComponentFactory::class)
    fun screens(dependencies: HistoryDependencies): Any =
        HistoryComponentFactory { router -> history(dependencies, router, BetHistoryTypeModel.EVENTS) }

    @Provides
    @IntoMap
    @ClassKey(CouponScannerComponent::class)
    fun couponScanner(dependencies: HistoryDependencies): Any =
        CouponScannerComponent { router -> history(dependencies, router, BetHistoryTypeModel.EVENTS) }

    /** The filters are shown in the History tab and go back on its router. */
    @Provides
    @IntoMap
    @ClassKey(CasinoFilterComponentFactory::class)
    fun casinoFilter(dependencies: HistoryDependencies): Any =
        CasinoFilterComponentFactory { type, _ ->
            history(dependencies, dependencies.navBarRouter().getRouter(NavBarScreenTypes.History()), type)
        }

    @Provides
    @IntoMap
    @ClassKey(TotoJackpotComponentFactory::class)
    fun toto(dependencies: HistoryDependencies): Any =
        TotoJackpotComponentFactory { router -> DaggerTotoJackpotComponent.factory().create(dependencies, router) }

    /** The toto bet sheet does not navigate; it is given the app's router. */
    @Provides
    @IntoMap
    @ClassKey(TotoJackpotMakeBetComponent::class)
    fun totoMakeBet(dependencies: HistoryDependencies): Any =
        TotoJackpotMakeBetComponent { DaggerTotoJackpotComponent.factory().create(dependencies, dependencies.router()) }
}
