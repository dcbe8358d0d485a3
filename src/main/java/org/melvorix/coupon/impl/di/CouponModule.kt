/*
 * Binds the coupon's view models into a map keyed by their classes and provides the bet-accepted
 * alert launcher. CouponComponent includes this module, so the page fragments it injects get both
 * from the same graph.
 */
package org.melvorix.coupon.impl.di

import androidx.lifecycle.ViewModel
import betdone.TmpBetDoneModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import org.melvorix.coupon.impl.change_block.presentation.ChangeBlockViewModel
import org.melvorix.coupon.impl.coupon.presentation.CouponViewModel
import org.melvorix.coupon.impl.load_coupon.presentation.LoadCouponViewModel
import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetAutoViewModel
import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetPromoViewModel
import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetSimpleViewModel
import org.melvorix.coupon.impl.promocode.presentation.SelectPromoCodeViewModel
import org.melvorix.uikit.components.successbetalert.SuccessBetAlertLauncher
import org.melvorix.uikit.components.successbetalert.model.BetDoneIconStyleEnum
import org.melvorix.uikit.components.successbetalert.model.BetDoneScreenStyleEnum
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

@Module
interface CouponModule {
    @Binds
    @IntoMap
    @ViewModelKey(CouponViewModel::class)
    fun couponViewModel(viewModel: CouponViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MakeBetSimpleViewModel::class)
    fun makeBetSimpleViewModel(viewModel: MakeBetSimpleViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MakeBetAutoViewModel::class)
    fun makeBetAutoViewModel(viewModel: MakeBetAutoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MakeBetPromoViewModel::class)
    fun makeBetPromoViewModel(viewModel: MakeBetPromoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChangeBlockViewModel::class)
    fun changeBlockViewModel(viewModel: ChangeBlockViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoadCouponViewModel::class)
    fun loadCouponViewModel(viewModel: LoadCouponViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectPromoCodeViewModel::class)
    fun selectPromoCodeViewModel(viewModel: SelectPromoCodeViewModel): ViewModel

    companion object {
        /** The bet-accepted alert, in its coloured alert form. */
        @Provides
        fun successBetAlertLauncher(): SuccessBetAlertLauncher = SuccessBetAlertLauncher(
            { TmpBetDoneModel(BetDoneScreenStyleEnum.ALERT_COLORED_TEXT.value, BetDoneIconStyleEnum.LOTTIE.value) },
            featureToggleSuccessBet = true,
        )
    }
}
