package component

import captcha.CaptchaDialogDelegate
import com.melvorix.onexuser.presentation.NavigationEnum
import dagger.Component
import dagger.assisted.AssistedFactory
import ii4.ComponentFactory
import passworddi.PasswordDependencies
import org.melvorix.password.impl.restore.confirm.ConfirmRestoreFragment
import org.melvorix.password.impl.restore.confirm.ConfirmRestorePresenter
import org.melvorix.ui_common.router.Router

@AssistedFactory
interface ConfirmRestoreFactory {
    fun create(navigation: NavigationEnum, router: Router): ConfirmRestorePresenter
}

/** The restore confirmation step, as the Application serves it (looked up under this class). */
fun interface ConfirmRestoreComponent : ComponentFactory {
    fun injector(): ConfirmRestoreInjector
}

/** Fills the confirmation fragment's fields (they are set by hand, not by Dagger's members injection). */
class ConfirmRestoreInjector(private val component: ConfirmRestoreScreenComponent) {
    fun inject(fragment: ConfirmRestoreFragment) {
        fragment.confirmRestoreFactory = component.confirmRestoreFactory()
        fragment.captchaDialogDelegate = component.captchaDialogDelegate()
    }
}

@Component(dependencies = [PasswordDependencies::class])
interface ConfirmRestoreScreenComponent {
    fun confirmRestoreFactory(): ConfirmRestoreFactory
    fun captchaDialogDelegate(): CaptchaDialogDelegate

    @Component.Factory
    interface Factory {
        fun create(app: PasswordDependencies): ConfirmRestoreScreenComponent
    }
}
