/*
 * Wires the reality-check lock screen. The component takes PersonalDependencies plus a Router
 * bound at creation and injects the fragment. RealityLimitLockViewModelFactory receives the router
 * and use cases from that graph and builds the view model from them on each create call.
 */
package qx2

import androidx.lifecycle.SavedStateHandle
import dagger.BindsInstance
import dagger.Component
import javax.inject.Inject
import jj4.ResourceManager
import of.LogoutInteractor
import org.melvorix.responsible_game.impl.presentation.realitylockscreen.RealityLimitLockFragment
import org.melvorix.responsible_game.impl.presentation.realitylockscreen.RealityLimitLockViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import personalinjection.PersonalDependencies
import xx2.CancelRealityTimerUseCase
import xx2.GetRealityTimeSpentUseCase
import xx2.ResetRealityTimesUseCase
import xx2.SendRealityCheckActionUseCase

/**
 * Every binding here comes from PersonalDependencies, except the Router bound in create.
 */
@Component(dependencies = [PersonalDependencies::class])
internal interface RealityLimitLockComponent {
    fun inject(fragment: RealityLimitLockFragment)

    @Component.Factory
    interface Factory {
        // The router passed here is the instance the view model factory's Router parameter
        // receives.
        fun create(dependencies: PersonalDependencies, @BindsInstance router: Router): RealityLimitLockComponent
    }
}

/** The reality-check lock's component, as the Application serves it (over the app's router). */
internal fun interface RealityLimitLockComponentFactory {
    fun create(): RealityLimitLockComponent
}

/**
 * Holds the injected references, so every view model this factory creates shares the same
 * instances.
 */
class RealityLimitLockViewModelFactory @Inject constructor(
    private val router: Router,
    private val sendRealityCheckActionUseCase: SendRealityCheckActionUseCase,
    private val getRealityTimeSpentUseCase: GetRealityTimeSpentUseCase,
    private val cancelRealityTimerUseCase: CancelRealityTimerUseCase,
    private val logoutInteractor: LogoutInteractor,
    private val resetRealityTimesUseCase: ResetRealityTimesUseCase,
    private val resourceManager: ResourceManager,
    private val errorHandler: ErrorHandler,
) : ViewModelFactory2<RealityLimitLockViewModel> {
    /**
     * The arguments go in the order of RealityLimitLockViewModel's constructor. Reordering the
     * parameters here or there must be done in both places.
     */
    override fun create(savedStateHandle: SavedStateHandle) = RealityLimitLockViewModel(
        router, sendRealityCheckActionUseCase, getRealityTimeSpentUseCase, cancelRealityTimerUseCase,
        logoutInteractor, resetRealityTimesUseCase, resourceManager, errorHandler,
    )
}
