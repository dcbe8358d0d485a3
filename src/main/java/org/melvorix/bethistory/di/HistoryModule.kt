/*
 * Binds the history screens' view models into Dagger's class-keyed ViewModel map, each under its
 * own class. Each binding uses @Binds, so Dagger must be able to build the bound class itself,
 * using what HistoryComponent provides, including its Router and BetHistoryTypeModel.
 */
package org.melvorix.bethistory.di

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.bethistory.coupon_scanner.presentation.CouponScannerViewModel
import org.melvorix.bethistory_champ.history.presentation.BetHistoryViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import org.melvorix.bethistory.filter.presentation.HistoryCasinoFilterViewModel as CasinoFilterViewModel
import org.melvorix.bethistory_champ.filter.presentation.HistoryCasinoFilterViewModel as BetHistoryCasinoFilterViewModel

@Module
interface HistoryModule {
    @Binds
    @IntoMap
    @ViewModelKey(BetHistoryViewModel::class)
    fun history(viewModel: BetHistoryViewModel): ViewModel

    /**
     * The scanner's view model gets the Router that the component was created with.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CouponScannerViewModel::class)
    fun couponScanner(viewModel: CouponScannerViewModel): ViewModel

    /**
     * Two different classes share the name HistoryCasinoFilterViewModel. The import aliases tell
     * them apart, and their keys are distinct classes, so the map has no duplicate key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CasinoFilterViewModel::class)
    fun casinoFilter(viewModel: CasinoFilterViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BetHistoryCasinoFilterViewModel::class)
    fun betHistoryCasinoFilter(viewModel: BetHistoryCasinoFilterViewModel): ViewModel
}
