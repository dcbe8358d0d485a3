/*
 * Dagger wiring for a cyber game's betting markets. The app's BettingDependencies builds
 * BettingMarketsComponent from coupon dependencies plus the feature provider, the screen params
 * and a router, bound as instances. The component injects BettingMarketsFragment. Its module adds
 * BettingMarketsViewModel to the view model map and supplies the success bet alert launcher.
 */
package marketsdi

import androidx.lifecycle.ViewModel
import bettingfeature.BettingFeature
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import org.melvorix.coupon.impl.di.AddEventToCouponModule
import org.melvorix.coupon.impl.di.CouponDependencies
import org.melvorix.cyber.game.betting.impl.presentation.markets.BettingMarketsFragment
import org.melvorix.cyber.game.betting.impl.presentation.markets.BettingMarketsViewModel
import org.melvorix.cyber.game.betting.impl.presentation.markets.model.BettingMarketsScreenParams
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import org.melvorix.uikit.components.successbetalert.SuccessBetAlertLauncher
import org.melvorix.uikit.components.successbetalert.model.BetDoneIconStyleEnum
import org.melvorix.uikit.components.successbetalert.model.BetDoneScreenStyleEnum
import betdone.TmpBetDoneModel

/** What the app registers under this class: builds the component of a game's markets. */
internal fun interface BettingDependencies {
    fun create(provider: BettingFeature.BettingFeatureProvider, params: BettingMarketsScreenParams, router: Router): BettingMarketsComponent
}

/**
 * AddEventToCouponModule contributes its bindings next to this screen's own module.
 */
@Component(dependencies = [CouponDependencies::class], modules = [AddEventToCouponModule::class, BettingMarketsModule::class])
internal interface BettingMarketsComponent {
    fun inject(fragment: BettingMarketsFragment)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: CouponDependencies,
            @BindsInstance provider: BettingFeature.BettingFeatureProvider,
            @BindsInstance params: BettingMarketsScreenParams,
            @BindsInstance router: Router,
        ): BettingMarketsComponent
    }
}

@Module
internal interface BettingMarketsModule {
    /**
     * Adds BettingMarketsViewModel to the component's ViewModel map under its own class key;
     * Dagger builds it through its injectable constructor.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BettingMarketsViewModel::class)
    fun marketsViewModel(viewModel: BettingMarketsViewModel): ViewModel

    companion object {
        /**
         * Unscoped, so each request builds a new launcher whose bet-done model uses the
         * coloured-text alert and Lottie icon styles, with the success-bet toggle fixed on.
         */
        @Provides
        fun successBetAlertLauncher(): SuccessBetAlertLauncher = SuccessBetAlertLauncher(
            { TmpBetDoneModel(BetDoneScreenStyleEnum.ALERT_COLORED_TEXT.value, BetDoneIconStyleEnum.LOTTIE.value) },
            featureToggleSuccessBet = true,
        )
    }
}
