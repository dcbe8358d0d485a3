package responsiblegamedi

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.responsible_game.impl.presentation.limits.reality.RealityFragment
import org.melvorix.responsible_game.impl.presentation.limits.reality.RealityViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import personalinjection.PersonalDependencies

@Component(dependencies = [PersonalDependencies::class])
interface RealityComponent {
    fun inject(fragment: RealityFragment)

    /** Builds the screen's view model around its saved state. */
    @AssistedFactory
    interface Factory : ViewModelFactory2<RealityViewModel>

    @Component.Factory
    interface ComponentFactory {
        fun create(dependencies: PersonalDependencies, @BindsInstance router: Router): RealityComponent
    }
}

/** The reality-check screen's component, as the Application serves it for the screen's router. */
fun interface RealityComponentFactory {
    fun create(router: Router): RealityComponent
}
