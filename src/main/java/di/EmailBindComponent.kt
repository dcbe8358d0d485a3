/*
 * Dagger component for the e-mail bind confirmation screen, fed by the security dependencies.
 * inject fills the fragment, whose presenter comes from the assisted factory with the bind params
 * and router given on each call.
 */
package di

import com.melvorix.security.sections.email.confirm.EmailConfirmBindFragment
import com.melvorix.security.sections.email.confirm.EmailConfirmBindPresenter
import dagger.Component
import dagger.assisted.AssistedFactory
import models.EmailBindParams
import org.melvorix.ui_common.router.Router

/** The older e-mail binding screens take what the security screens take from the app. */
typealias EmailBindDependencies = lh.SecurityDependencies

@Component(dependencies = [EmailBindDependencies::class])
interface EmailBindComponent {
    fun inject(fragment: EmailConfirmBindFragment)

    @AssistedFactory
    interface EmailConfirmBindFactory {
        // Params and router vary per screen, so they are passed here rather than bound in the
        // component.
        fun create(params: EmailBindParams, router: Router): EmailConfirmBindPresenter
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: EmailBindDependencies): EmailBindComponent
    }
}
