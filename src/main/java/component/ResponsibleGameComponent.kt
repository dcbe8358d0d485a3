/*
 * Builds the responsible-gaming dialog's graph with no component dependencies. Only the router
 * passed to the factory is bound, and the module maps ResponsibleGameViewModel into the view-model
 * factory the dialog receives. The app-side fun interface takes the same router.
 */
package component

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.responsible_game.impl.presentation.bottom_sheet.ResponsibleGameDialog
import org.melvorix.responsible_game.impl.presentation.bottom_sheet.ResponsibleGameViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

@Component(modules = [ResponsibleGameModule::class])
interface ResponsibleGameComponent {
    fun inject(dialog: ResponsibleGameDialog)

    @Component.Factory
    interface Factory {
        // The router is the only outside value in this graph, so anything else the view model
        // needs must be constructor-injectable.
        fun create(@BindsInstance router: Router): ResponsibleGameComponent
    }
}

@Module
interface ResponsibleGameModule {
    @Binds
    fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(ResponsibleGameViewModel::class)
    fun responsibleGameViewModel(viewModel: ResponsibleGameViewModel): ViewModel
}

/** The responsible-gaming prompt's component, as the Application serves it for the router it opens screens with. */
fun interface ResponsibleGameComponentFactory {
    fun create(router: Router): ResponsibleGameComponent
}
