/*
 * Wires the gambling exam screen with Dagger. The component takes shared services from
 * PersonalDependencies, binds the router given at creation and injects GamblingExamFragment. Its
 * nested Factory is the assisted factory for the view model. GamblingExamDependencies builds the
 * component from the host fragment alone, so whoever implements it must find the router.
 */
package responsiblegame

import androidx.fragment.app.Fragment
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam.GamblingExamFragment
import org.melvorix.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam.GamblingExamViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import personalinjection.PersonalDependencies

@Component(dependencies = [PersonalDependencies::class])
interface GamblingExamComponent {
    fun inject(fragment: GamblingExamFragment)

    @AssistedFactory
    interface Factory : ViewModelFactory2<GamblingExamViewModel>

    @Component.Factory
    interface ComponentFactory {
        fun create(dependencies: PersonalDependencies, @BindsInstance router: Router): GamblingExamComponent
    }
}

/** The gambling exam's component, as the Application serves it for the screen [host]. */
fun interface GamblingExamDependencies {
    fun create(host: Fragment): GamblingExamComponent
}
