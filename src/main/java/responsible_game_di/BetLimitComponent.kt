/*
 * Wires the bet-limit screen with Dagger. The component takes shared services from
 * PersonalDependencies, binds the router and limit type passed at creation, and injects
 * BetLimitFragment. That fragment's view model comes from the assisted BetLimitViewModelFactory.
 * BetLimitComponentFactory leaves PersonalDependencies to whoever implements it.
 */
package responsible_game_di

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.responsible_game.impl.domain.models.LimitTypeEnum
import org.melvorix.responsible_game.impl.presentation.limits.betlimit.BetLimitFragment
import org.melvorix.responsible_game.impl.presentation.limits.betlimit.BetLimitViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import personalinjection.PersonalDependencies

@AssistedFactory
interface BetLimitViewModelFactory : ViewModelFactory2<BetLimitViewModel>

@Component(dependencies = [PersonalDependencies::class])
interface BetLimitComponent {
    fun inject(fragment: BetLimitFragment)

    @Component.Factory
    interface Factory {
        // The router and limit type are bound for this component's life, so another limit type
        // needs a new component.
        fun create(
            dependencies: PersonalDependencies,
            @BindsInstance router: Router,
            @BindsInstance limitType: LimitTypeEnum,
        ): BetLimitComponent
    }
}

/** The bet-limit screen's component, as the Application serves it for the screen's router and period. */
fun interface BetLimitComponentFactory {
    fun create(router: Router, limitType: LimitTypeEnum): BetLimitComponent
}
