/*
 * Adds the cricket players statistic's Dagger factories to a class-keyed map. It also provides one
 * local data source, which the cricket component and the info component share.
 */
package org.melvorix.statistic.di

import component.DaggerPlayersStatisticCricketComponent
import component.PlayersStatisticCricketComponentFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import javax.inject.Singleton
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.data.PlayersStatisticCricketLocalDataSource
import statisticdi.DaggerInfoComponent
import statisticdi.InfoDependencyFactory

/** The players statistic's component factories; the cricket statistic shown is one for the app, its screens and sheets read it. */
@Module
object PlayersStatisticFactoriesModule {

    /**
     * Singleton, so every cricket component and every info component receive this same instance.
     */
    @Provides
    @Singleton
    fun cricketLocalDataSource(): PlayersStatisticCricketLocalDataSource = PlayersStatisticCricketLocalDataSource()

    /**
     * Stored under its factory class in the map multibinding. The caller looks this entry up and
     * builds a new component for each router, game and sport.
     */
    @Provides
    @IntoMap
    @ClassKey(PlayersStatisticCricketComponentFactory::class)
    fun cricket(dependencies: PopularDependencies, localDataSource: PlayersStatisticCricketLocalDataSource): Any =
        PlayersStatisticCricketComponentFactory { router, gameId, sportId ->
            DaggerPlayersStatisticCricketComponent.factory().create(dependencies, localDataSource, router, gameId, sportId)
        }

    /**
     * All four arguments are ignored, and each info component is built on the shared local data
     * source alone.
     */
    @Provides
    @IntoMap
    @ClassKey(InfoDependencyFactory::class)
    fun info(localDataSource: PlayersStatisticCricketLocalDataSource): Any =
        InfoDependencyFactory { _, _, _, _ -> DaggerInfoComponent.factory().create(localDataSource) }
}
