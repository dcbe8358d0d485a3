package searchdi

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import org.melvorix.client1.app.AppComponent

/** The search component factories the Application serves, each under the class its screen asks for. */
@Module
object SearchFactoriesModule {

    @Provides
    @IntoMap
    @ClassKey(SearchPopularEventsComponentFactory::class)
    fun searchPopularEventsComponentFactory(app: AppComponent): Any =
        SearchPopularEventsComponentFactory { deps -> DaggerSearchPopularEventsComponent.factory().create(app, deps.router) }
}
