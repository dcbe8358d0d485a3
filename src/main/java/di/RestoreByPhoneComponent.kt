package di

import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import ii4.ComponentFactory
import passworddi.PasswordDependencies
import passworddi.currentTabRouter
import org.melvorix.password.impl.presentation.password_restore.child.phone.RestorePasswordByPhoneFragment
import org.melvorix.password.impl.presentation.password_restore.child.phone.RestorePasswordByPhoneViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The phone tab of the password restore, as the Application serves it (looked up under this class). */
fun interface RestoreByPhoneComponentFactory : ComponentFactory {
    fun create(): RestoreByPhoneComponent
}

@Component(dependencies = [PasswordDependencies::class], modules = [RestoreByPhoneModule::class])
interface RestoreByPhoneComponent {
    fun inject(fragment: RestorePasswordByPhoneFragment)

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<RestorePasswordByPhoneViewModel>

    @Component.Factory
    interface Factory {
        fun create(app: PasswordDependencies): RestoreByPhoneComponent
    }
}

@Module
object RestoreByPhoneModule {
    /** The restore goes on in the tab the restore screen is shown in. */
    @Provides
    fun router(app: PasswordDependencies): Router = app.currentTabRouter()
}
