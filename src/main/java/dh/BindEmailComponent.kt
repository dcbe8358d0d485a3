/*
 * Dagger graph for the e-mail binding screen. It uses SecurityDependencies plus a router and a
 * BindEmailType bound at creation. It injects BindEmailFragment and also hands out the view model
 * factory and a DialogLauncher directly. BindEmailComponentFactory is the two-argument form that
 * omits the dependencies.
 */
package dh

import com.melvorix.security.impl.presentation.email.bind.BindEmailFragment
import com.melvorix.security.impl.presentation.email.bind.BindEmailViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import lh.SecurityDependencies
import org.melvorix.security.api.presentation.models.BindEmailType
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import org.melvorix.uikit.components.dialog.DialogLauncher

/**
 * Dagger implements this factory, and the view model's assisted constructor receives the
 * SavedStateHandle.
 */
@AssistedFactory
interface BindEmailViewModelFactory : ViewModelFactory2<BindEmailViewModel>

/** The e-mail binding screen's component. */
@Component(dependencies = [SecurityDependencies::class])
interface BindEmailComponent {
    fun inject(fragment: BindEmailFragment)
    fun viewModelFactory(): BindEmailViewModelFactory
    fun dialogLauncher(): DialogLauncher

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: SecurityDependencies,
            @BindsInstance router: Router,
            @BindsInstance type: BindEmailType,
        ): BindEmailComponent
    }
}

fun interface BindEmailComponentFactory {
    fun create(router: Router, type: BindEmailType): BindEmailComponent
}
