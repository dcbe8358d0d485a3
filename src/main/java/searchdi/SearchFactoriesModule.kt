/*
 * Puts four component factories into a class-keyed map, each keyed by its own factory interface so
 * a screen can look up its entry and cast it. Each lambda builds a fresh component on every call,
 * passing AppComponent as the dependencies and the router from the caller's FragmentDependencies.
 * Nothing is cached here.
 */
package searchdi

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import org.melvorix.client1.app.AppComponent

/** The search component factories the Application serves, each under the class its screen asks for. */
@Module
object SearchFactoriesModule {

    /**
     * The value is typed Any so all entries fit one map, and the key class tells the consumer
     * which cast is valid.
     */
    @Provides
    @IntoMap
    @ClassKey(SearchPopularEventsComponentFactory::class)
    fun searchPopularEventsComponentFactory(app: AppComponent): Any =
        SearchPopularEventsComponentFactory { deps -> DaggerSearchPopularEventsComponent.factory().create(app, deps.router) }

    @Provides
    @IntoMap
    @ClassKey(CasinoBrandSearchComponentFactory::class)
    fun casinoBrandSearchComponentFactory(app: AppComponent): Any =
        CasinoBrandSearchComponentFactory { deps -> DaggerCasinoBrandSearchComponent.factory().create(app, deps.router) }

    @Provides
    @IntoMap
    @ClassKey(CasinoGameSearchComponentFactory::class)
    fun casinoGameSearchComponentFactory(app: AppComponent): Any =
        CasinoGameSearchComponentFactory { deps -> DaggerCasinoGameSearchComponent.factory().create(app, deps.router) }

    @Provides
    @IntoMap
    @ClassKey(SearchOneXGamesComponentFactory::class)
    fun searchOneXGamesComponentFactory(app: AppComponent): Any =
        SearchOneXGamesComponentFactory { deps -> DaggerSearchOneXGamesComponent.factory().create(app, deps.router) }
}
