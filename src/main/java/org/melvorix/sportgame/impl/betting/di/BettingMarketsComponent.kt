/*
 * Wires a game page's markets screen. The subcomponent hands out the markets view model's factory
 * and fills the markets fragment's fields, using the coupon module's bindings and the module
 * below, which supplies the success-bet alert launcher.
 */
package org.melvorix.sportgame.impl.betting.di

import betdone.TmpBetDoneModel
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import org.melvorix.coupon.impl.di.AddEventToCouponModule
import org.melvorix.sportgame.impl.betting.presentation.markets.BettingMarketsFragment
import org.melvorix.sportgame.impl.betting.presentation.markets.BettingMarketsViewModel
import org.melvorix.uikit.components.successbetalert.SuccessBetAlertLauncher
import org.melvorix.uikit.components.successbetalert.model.BetDoneIconStyleEnum
import org.melvorix.uikit.components.successbetalert.model.BetDoneScreenStyleEnum

/** A sport game page's markets, within the page's component. */
@Subcomponent(modules = [AddEventToCouponModule::class, BettingMarketsModule::class])
interface BettingMarketsComponent {

    /**
     * The fragment wraps this factory in a SavedStateViewModelFactory, so the view model receives
     * the fragment's SavedStateHandle.
     */
    fun viewModelFactory(): BettingMarketsViewModel.Factory

    fun inject(fragment: BettingMarketsFragment)
}

/**
 * Unscoped: each injection of the launcher builds a new one.
 */
@Module
object BettingMarketsModule {
    /** The bet-accepted alert, in its coloured alert form. */
    @Provides
    fun successBetAlertLauncher(): SuccessBetAlertLauncher = SuccessBetAlertLauncher(
        { TmpBetDoneModel(BetDoneScreenStyleEnum.ALERT_COLORED_TEXT.value, BetDoneIconStyleEnum.LOTTIE.value) },
        featureToggleSuccessBet = true,
    )
}
