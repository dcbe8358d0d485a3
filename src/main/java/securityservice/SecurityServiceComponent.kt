/*
 * Wires the security service's document screens. The main fragment and the photo check fragment
 * are both injected by this component type, which is built from SecurityServiceDependencies and a
 * router bound by instance. Each fragment gets its view model through an assisted factory whose
 * only argument is the SavedStateHandle: the top-level SecurityServiceViewModelFactory for the
 * main screen and the nested Factory for the photo check. SecurityServiceComponentFactory.create
 * takes no arguments, so its implementer supplies the dependencies and router itself.
 */
package securityservice

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import documentsmanager.DocumentsManager
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import org.melvorix.verification.security_service.impl.data.SecurityServiceRepository
import org.melvorix.verification.security_service.impl.presentation.SecurityServiceCheckPhotoFragment
import org.melvorix.verification.security_service.impl.presentation.SecurityServiceCheckPhotoViewModel
import org.melvorix.verification.security_service.impl.presentation.SecurityServiceFragment
import org.melvorix.verification.security_service.impl.presentation.SecurityServiceViewModel

/** What the security service's document screens take from the app (the documents live as long as it). */
interface SecurityServiceDependencies {
    fun securityServiceRepository(): SecurityServiceRepository
    fun documentsManager(): DocumentsManager
    fun context(): Context
}

@AssistedFactory
interface SecurityServiceViewModelFactory : ViewModelFactory2<SecurityServiceViewModel> {
    override fun create(savedStateHandle: SavedStateHandle): SecurityServiceViewModel
}

@Component(dependencies = [SecurityServiceDependencies::class])
interface SecurityServiceComponent {

    fun inject(fragment: SecurityServiceFragment)

    fun inject(fragment: SecurityServiceCheckPhotoFragment)

    /** The photo check screen's view model. */
    @AssistedFactory
    interface Factory : ViewModelFactory2<SecurityServiceCheckPhotoViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): SecurityServiceCheckPhotoViewModel
    }

    @Component.Factory
    interface ComponentFactory {
        fun create(dependencies: SecurityServiceDependencies, @BindsInstance router: Router): SecurityServiceComponent
    }
}

/** The security service's component, as the Application serves it; the router is the shown tab's. */
fun interface SecurityServiceComponentFactory {
    fun create(): SecurityServiceComponent
}
