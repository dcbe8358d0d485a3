/*
 * Wires the bonus games screen. The component draws on CasinoDependencies and on an
 * AvailableGamesModule instance the caller passes in, then injects AvailableGamesFragment.
 * AvailableGamesViewModel goes into the view model map under its own class. The router it hands
 * out is the one for the nav bar's current tab.
 */
package components

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import modules.AvailableGamesModule
import org.melvorix.casino.casino_core.di.CasinoDependencies
import org.melvorix.casino.gifts.available_games.AvailableGamesFragment
import org.melvorix.casino.gifts.available_games.AvailableGamesViewModel
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** Builds the bonus games screen's component (the Application registers it under this class). */
fun interface AvailableGamesComponentFactory {
    fun create(module: AvailableGamesModule): AvailableGamesComponent
}

@Component(dependencies = [CasinoDependencies::class], modules = [AvailableGamesModule::class, AvailableGamesViewModelModule::class])
interface AvailableGamesComponent {
    fun inject(fragment: AvailableGamesFragment)

    @Component.Factory
    interface Factory {
        // The module is passed as a ready instance, so Dagger uses it as given rather than
        // constructing it.
        fun create(dependencies: CasinoDependencies, module: AvailableGamesModule): AvailableGamesComponent
    }
}

@Module
interface AvailableGamesViewModelModule {
    @Binds
    @IntoMap
    @ViewModelKey(AvailableGamesViewModel::class)
    fun viewModel(viewModel: AvailableGamesViewModel): ViewModel

    /**
     * This is unscoped, so each request reads the current tab again; when no tab is current, the
     * Menu tab's router is used.
     */
    companion object {
        /** The router of the tab the screen is shown in. */
        @Provides
        fun router(navBarRouter: NavBarRouter): Router = navBarRouter.getRouter(navBarRouter.currentTab() ?: NavBarScreenTypes.Menu())
    }
}
