/*
 * Builds the document-type chooser sheet's graph from PersonalDependencies plus the screen params.
 * The params are bound as an instance at creation, DocumentChoiceModule puts the view model into
 * the view-model map, and inject fills the bottom-sheet dialog. DocumentChoiceComponentFactory
 * hands out a component for given params.
 */
package di

import androidx.lifecycle.ViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import org.melvorix.personal.impl.domain.usecase.GetDocumentTypeListUseCase
import org.melvorix.personal.impl.presentation.documentchoice.RedesignedDocumentChoiceBottomSheetDialog
import org.melvorix.personal.impl.presentation.documentchoice.RedesignedDocumentChoiceViewModel
import org.melvorix.personal.impl.presentation.documentchoice.params.DocumentChoiceScreenParams
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import personalinjection.PersonalDependencies
import qd.AppDispatchers

@Component(dependencies = [PersonalDependencies::class], modules = [DocumentChoiceModule::class])
interface DocumentChoiceComponent {
    fun inject(dialog: RedesignedDocumentChoiceBottomSheetDialog)

    @Component.Factory
    interface Factory {
        // @BindsInstance makes params injectable, which the module's provider needs, and each
        // create call carries its own params.
        fun create(dependencies: PersonalDependencies, @BindsInstance params: DocumentChoiceScreenParams): DocumentChoiceComponent
    }
}

@Module
object DocumentChoiceModule {
    @Provides
    @IntoMap
    @ViewModelKey(RedesignedDocumentChoiceViewModel::class)
    fun documentChoiceViewModel(
        params: DocumentChoiceScreenParams,
        getDocumentTypeListUseCase: GetDocumentTypeListUseCase,
        dispatchers: AppDispatchers,
    ): ViewModel = RedesignedDocumentChoiceViewModel(params, getDocumentTypeListUseCase, dispatchers)
}

/** The document type chooser's component for its params, as the Application serves it. */
fun interface DocumentChoiceComponentFactory {
    fun create(params: DocumentChoiceScreenParams): DocumentChoiceComponent
}
