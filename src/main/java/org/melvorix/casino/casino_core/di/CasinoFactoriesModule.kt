package org.melvorix.casino.casino_core.di

import components.AvailableGamesComponentFactory
import components.DaggerAvailableGamesComponent
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import org.melvorix.client1.app.AppComponent

/** The casino component factories the Application serves, each under the class its screen asks for. */
@Module
object CasinoFactoriesModule {

    @Provides
    @IntoMap
    @ClassKey(AvailableGamesComponentFactory::class)
    fun availableGamesComponentFactory(app: AppComponent): Any =
        AvailableGamesComponentFactory { module -> DaggerAvailableGamesComponent.factory().create(app, module) }
}
