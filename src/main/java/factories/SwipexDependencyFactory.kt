/*
 * Declares the Dagger wiring of the SwipeX change-bet-sum sheet. The component is built from
 * SwipexDependencies plus a router bound at creation. An assisted factory builds the sheet's view
 * model, and a functional interface builds the sheet's component from a router and a screen name.
 */
package factories

import component.SwipexDependencies
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.swipex.impl.presentation.dialogs.change_bet_sum.SwipexChangeBetValueBottomSheetDialog
import org.melvorix.swipex.impl.presentation.dialogs.change_bet_sum.SwipexChangeBetValueViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@AssistedFactory
interface SwipexChangeBetValueViewModelFactory : ViewModelFactory2<SwipexChangeBetValueViewModel>

@Component(dependencies = [SwipexDependencies::class])
internal interface SwipexChangeBetValueComponent {
    fun inject(dialog: SwipexChangeBetValueBottomSheetDialog)

    @Component.Factory
    interface Factory {
        // Because the router is bound as an instance, the sheet's graph can inject it directly.
        fun create(dependencies: SwipexDependencies, @BindsInstance router: Router): SwipexChangeBetValueComponent
    }
}

/** The SwipeX bet-sum sheet's component, as the Application serves it. */
internal fun interface SwipexDependencyFactory {
    fun create(router: Router, screenName: String): SwipexChangeBetValueComponent
}
