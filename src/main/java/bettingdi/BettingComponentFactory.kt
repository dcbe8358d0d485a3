/*
 * Wires a cyber game's betting sheet. The component factory binds a feature provider and the sheet
 * params as instances, and inject fills the sheet fragment. BettingViewModelFactory is an assisted
 * factory that builds the sheet's view model from a SavedStateHandle given at creation time. The
 * component lists no modules, so every dependency must come from the two bound instances or from
 * @Inject constructors.
 */
package bettingdi

import androidx.lifecycle.SavedStateHandle
import bettingfeature.BettingFeature
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.cyber.game.betting.impl.presentation.bottomsheet.BettingBottomSheetFragment
import org.melvorix.cyber.game.betting.impl.presentation.bottomsheet.BettingBottomSheetParams
import org.melvorix.cyber.game.betting.impl.presentation.bottomsheet.BettingBottomSheetViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** What the app registers under this class: builds a betting sheet's component. */
fun interface BettingComponentFactory {
    fun create(featureProvider: BettingFeature.BettingFeatureProvider, params: BettingBottomSheetParams): BettingComponent
}

@AssistedFactory
interface BettingViewModelFactory : ViewModelFactory2<BettingBottomSheetViewModel> {
    override fun create(savedStateHandle: SavedStateHandle): BettingBottomSheetViewModel
}

/** A game page's betting sheet. */
@Component
interface BettingComponent {
    fun inject(fragment: BettingBottomSheetFragment)

    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance featureProvider: BettingFeature.BettingFeatureProvider,
            @BindsInstance params: BettingBottomSheetParams,
        ): BettingComponent
    }
}
