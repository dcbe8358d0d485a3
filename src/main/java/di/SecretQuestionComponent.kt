/*
 * Declares two security graphs: SecretQuestionComponent for the secret-question screen and
 * SecretQuestionChoiceComponent for the question-picking sheet. Both are built on
 * SecurityDependencies with the router bound as an instance. The first hands out an assisted
 * view-model factory. The second binds its view model into the view-model map, exposes the
 * map-based ViewModelFactory and also binds the screen params. Each exposes a snackbar manager and
 * has an app-side fun interface taking the per-screen values.
 */
package di

import androidx.lifecycle.ViewModel
import com.melvorix.security.impl.presentation.secret_question.RedesignedSecretQuestionViewModel
import com.melvorix.security.impl.presentation.secret_question_choice.SecretQuestionChoiceViewModel
import com.melvorix.security.impl.presentation.secret_question_choice.params.SecretQuestionChoiceScreenParams
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.assisted.AssistedFactory
import dagger.multibindings.IntoMap
import lh.SecurityDependencies
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

@AssistedFactory
interface RedesignedSecretQuestionViewModelFactory : ViewModelFactory2<RedesignedSecretQuestionViewModel>

/** The secret question screen's component. */
@Component(dependencies = [SecurityDependencies::class])
interface SecretQuestionComponent {
    fun viewModelFactory(): RedesignedSecretQuestionViewModelFactory
    fun snackbarManager(): SnackbarManager

    @Component.Factory
    interface Factory {
        fun create(dependencies: SecurityDependencies, @BindsInstance router: Router): SecretQuestionComponent
    }
}

fun interface SecretQuestionComponentFactory {
    fun create(router: Router): SecretQuestionComponent
}

/** The question sheet's component. */
@Component(dependencies = [SecurityDependencies::class], modules = [SecretQuestionChoiceModule::class])
interface SecretQuestionChoiceComponent {
    /**
     * Unlike the assisted factory above, this one relies on the map entry that
     * SecretQuestionChoiceModule contributes.
     */
    fun viewModelFactory(): ViewModelFactory
    fun snackbarManager(): SnackbarManager

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: SecurityDependencies,
            @BindsInstance router: Router,
            @BindsInstance params: SecretQuestionChoiceScreenParams,
        ): SecretQuestionChoiceComponent
    }
}

@Module
interface SecretQuestionChoiceModule {
    @Binds
    @IntoMap
    @ViewModelKey(SecretQuestionChoiceViewModel::class)
    fun secretQuestionChoiceViewModel(viewModel: SecretQuestionChoiceViewModel): ViewModel
}

fun interface SecretQuestionChoiceComponentFactory {
    fun create(router: Router, params: SecretQuestionChoiceScreenParams): SecretQuestionChoiceComponent
}
