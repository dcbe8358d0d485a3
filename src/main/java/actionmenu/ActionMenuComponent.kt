/*
 * Dagger wiring for the action menu dialog: the factory takes the params, router and screen
 * context as bound instances, and the module supplies the view model and view model factory that
 * inject fills into the dialog.
 */
package actionmenu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.sportgame.impl.action_menu.presentation.ActionMenuDialog
import org.melvorix.sportgame.impl.action_menu.presentation.ActionMenuDialogParams
import org.melvorix.sportgame.impl.action_menu.presentation.ActionMenuViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import screen.ScreenContext

/** The game page's settings menu, built for the sheet's params, its container's router and screen. */
@Component(modules = [ActionMenuModule::class])
interface ActionMenuComponent {

    fun inject(dialog: ActionMenuDialog)

    @Component.Factory
    interface Factory {
        // Every argument is bound as is, so each is injectable by its type inside this component.
        fun create(
            @BindsInstance params: ActionMenuDialogParams,
            @BindsInstance router: Router,
            @BindsInstance screenContext: ScreenContext,
        ): ActionMenuComponent
    }
}

/** What the app registers under this class: the component's factory. */
typealias ActionMenuComponentFactory = ActionMenuComponent.Factory

@Module
interface ActionMenuModule {
    /**
     * Adds ActionMenuViewModel to a Dagger map of ViewModel bindings under its ViewModelKey.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ActionMenuViewModel::class)
    fun viewModel(viewModel: ActionMenuViewModel): ViewModel

    /**
     * Exposes ViewModelFactory wherever a ViewModelProvider.Factory is requested.
     */
    @Binds
    fun factory(factory: ViewModelFactory): ViewModelProvider.Factory
}
