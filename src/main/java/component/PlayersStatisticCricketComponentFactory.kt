/*
 * Wires the cricket players-statistic screen and its results sub-screen. The app-side factory
 * takes a router, a game id and a sport id; the Dagger factory also binds a local data source.
 * Because that source is a bound instance, both view models built in the module share the one
 * object per component. The module constructs the view models by hand into the ViewModel map. The
 * main one gets a repository over the dispatchers, service generator, request params and that
 * source; the results one gets a GetTableScenario over the same source.
 */
package component

import androidx.lifecycle.ViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import id.ServiceGenerator
import javax.inject.Named
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.data.PlayersStatisticCricketLocalDataSource
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.data.PlayersStatisticCricketRepository
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.PlayersStatisticCricketFragment
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.PlayersStatisticCricketViewModel
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.results.PlayersStatisticCricketResultsFragment
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.results.PlayersStatisticCricketResultsViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorImpl
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import qd.AppDispatchers
import requestparams.RequestParamsDataSource
import scenarios.GetTableScenario

/** What the app serves the cricket players statistic under its class: its component for the screen's router, a game and its sport. */
fun interface PlayersStatisticCricketComponentFactory {
    fun create(router: Router, gameId: String, sportId: Long): PlayersStatisticCricketComponent
}

@Component(dependencies = [PopularDependencies::class], modules = [PlayersStatisticCricketModule::class])
interface PlayersStatisticCricketComponent {

    fun inject(fragment: PlayersStatisticCricketFragment)

    fun inject(fragment: PlayersStatisticCricketResultsFragment)

    @Component.Factory
    interface Factory {
        // gameId is qualified by GAME_ID so it cannot clash with other String bindings. sportId is
        // bound by its Long type alone, so any other unqualified Long binding in this graph would
        // be a duplicate.
        fun create(
            dependencies: PopularDependencies,
            @BindsInstance localDataSource: PlayersStatisticCricketLocalDataSource,
            @BindsInstance router: Router,
            @BindsInstance @Named(GAME_ID) gameId: String,
            @BindsInstance sportId: Long,
        ): PlayersStatisticCricketComponent
    }

    companion object {
        /**
         * The bound instance and the module's parameter must both use this same name, or Dagger
         * cannot match them.
         */
        const val GAME_ID = "gameId"
    }
}

@Module
object PlayersStatisticCricketModule {

    /**
     * Uses Provides, not Binds, because the view model gets a repository built here rather than
     * injected. A new repository is made each time this method runs.
     */
    @Provides
    @IntoMap
    @ViewModelKey(PlayersStatisticCricketViewModel::class)
    fun viewModel(
        @Named(PlayersStatisticCricketComponent.GAME_ID) gameId: String,
        sportId: Long,
        dispatchers: AppDispatchers,
        generator: ServiceGenerator,
        params: RequestParamsDataSource,
        localDataSource: PlayersStatisticCricketLocalDataSource,
        lottieConfigurator: LottieConfiguratorImpl,
        router: Router,
    ): ViewModel = PlayersStatisticCricketViewModel(
        gameId, sportId, PlayersStatisticCricketRepository(dispatchers, generator, params, localDataSource), localDataSource, lottieConfigurator, router
    )

    @Provides
    @IntoMap
    @ViewModelKey(PlayersStatisticCricketResultsViewModel::class)
    fun resultsViewModel(router: Router, lottieConfigurator: LottieConfiguratorImpl, localDataSource: PlayersStatisticCricketLocalDataSource): ViewModel =
        PlayersStatisticCricketResultsViewModel(router, lottieConfigurator, GetTableScenario(localDataSource))
}
