package org.melvorix.bethistory.di

import dagger.BindsInstance
import dagger.Component
import org.melvorix.bethistory.coupon_scanner.presentation.CouponScannerFragment
import org.melvorix.bethistory.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory.edit_coupon.presentation.EditCouponFragment
import org.melvorix.bethistory.history_info.presentation.HistoryBetInfoFragment
import org.melvorix.bethistory_champ.history.presentation.BetHistoryFragment
import org.melvorix.ui_common.router.Router
import org.melvorix.bethistory.filter.presentation.HistoryCasinoFilterFragment as CasinoFilterFragment
import org.melvorix.bethistory_champ.filter.presentation.HistoryCasinoFilterFragment as BetHistoryCasinoFilterFragment

/** The bet history screens, navigating with [Router]; [BetHistoryTypeModel] is the history a filter works on. */
@Component(dependencies = [HistoryDependencies::class], modules = [HistoryModule::class])
interface HistoryComponent {
    fun inject(fragment: BetHistoryFragment)

    fun inject(fragment: CouponScannerFragment)

    fun inject(fragment: CasinoFilterFragment)

    fun inject(fragment: BetHistoryCasinoFilterFragment)

    fun inject(fragment: HistoryBetInfoFragment)

    fun inject(fragment: EditCouponFragment)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: HistoryDependencies,
            @BindsInstance router: Router,
            @BindsInstance type: BetHistoryTypeModel,
        ): HistoryComponent
    }
}

/** Serves the history screens their component for the router of the container they are shown in. */
fun interface HistoryComponentFactory {
    fun create(router: Router): HistoryComponent
}
