package org.melvorix.casino.casino_core.di

import casinodi.RecommendedGamesDependencies
import components.AvailableGamesComponentFactory
import components.DaggerAvailableGamesComponent
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import org.melvorix.client1.app.AppComponent
import org.melvorix.ui_common.router.NavBarScreenTypes

/** The casino component factories the Application serves, each under the class its screen asks for. */
@Module
object CasinoFactoriesModule {

    @Provides
    @IntoMap
    @ClassKey(AvailableGamesComponentFactory::class)
    fun availableGamesComponentFactory(app: AppComponent): Any =
        AvailableGamesComponentFactory { module -> DaggerAvailableGamesComponent.factory().create(app, module) }

    /** The casino component on the router of the tab the screen is shown in. */
    @Provides
    @IntoMap
    @ClassKey(RecommendedGamesDependencies::class)
    fun recommendedGamesDependencies(app: AppComponent): Any = RecommendedGamesDependencies {
        val navBarRouter = app.navBarRouter()
        DaggerCasinoComponent.factory().create(app, navBarRouter.getRouter(navBarRouter.currentTab() ?: NavBarScreenTypes.Menu()))
    }
}
