package restoredi

import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import ii4.ComponentFactory
import passworddi.PasswordDependencies
import passworddi.currentTabRouter
import org.melvorix.password.impl.presentation.password_restore.child.email.RestorePasswordByEmailFragment
import org.melvorix.password.impl.presentation.password_restore.child.email.RestorePasswordByEmailViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The e-mail tab of the password restore, as the Application serves it (looked up under this class). */
fun interface RestorePasswordByEmailComponent : ComponentFactory {
    fun create(): RestorePasswordByEmailScreenComponent
}

@Component(dependencies = [PasswordDependencies::class], modules = [RestorePasswordByEmailModule::class])
interface RestorePasswordByEmailScreenComponent {
    fun inject(fragment: RestorePasswordByEmailFragment)

    @Component.Factory
    interface Factory {
        fun create(app: PasswordDependencies): RestorePasswordByEmailScreenComponent
    }
}

@Module
object RestorePasswordByEmailModule {
    @AssistedFactory
    interface RestorePasswordByEmailViewModelFactory : ViewModelFactory2<RestorePasswordByEmailViewModel>

    /** The restore goes on in the tab the restore screen is shown in. */
    @Provides
    fun router(app: PasswordDependencies): Router = app.currentTabRouter()
}
