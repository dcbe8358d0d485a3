/*
 * Puts component factories into a class-keyed map, so a statistic screen can find the factory for
 * its component and build it with its own arguments. For every component they build, the team
 * future match, stage table and stage net factories first create a new StatisticComponent from the
 * same dependencies. Those screens therefore share no repository instances. The seasons factory
 * skips that step and passes the dependencies straight to its component.
 */
package org.melvorix.statistic.di

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.DaggerTeamFeatureMatchComponent
import di.TeamFeatureMatchComponentFactory
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.statistic.stage.impl.stagetable.di.DaggerStageTableComponent
import org.melvorix.statistic.stage.impl.stagetable.di.StageTableComponentFactory
import stagenet.DaggerStageNetComponent
import stagenet.StageNetComponentFactory
import uo3.DaggerSeasonsComponent
import uo3.SeasonsComponentFactory

/** The statistic screens' component factories, each under the class its screen asks the app for. */
@Module
object StatisticFactoriesModule {

    /**
     * Every call builds a new StatisticComponent as well as the feature component, and passes it
     * the game, screen and sport ids.
     */
    @Provides
    @IntoMap
    @ClassKey(TeamFeatureMatchComponentFactory::class)
    fun teamFeatureMatch(dependencies: PopularDependencies): Any =
        TeamFeatureMatchComponentFactory { gameId, screenId, sportId ->
            DaggerTeamFeatureMatchComponent.factory().create(DaggerStatisticComponent.factory().create(dependencies), gameId, screenId, sportId)
        }

    @Provides
    @IntoMap
    @ClassKey(StageTableComponentFactory::class)
    fun stageTable(dependencies: PopularDependencies): Any =
        StageTableComponentFactory { gameId, sportId ->
            DaggerStageTableComponent.factory().create(DaggerStatisticComponent.factory().create(dependencies), gameId, sportId)
        }

    /**
     * Only the stage id and the sport id are used; the first, fourth and fifth arguments are
     * dropped.
     */
    @Provides
    @IntoMap
    @ClassKey(StageNetComponentFactory::class)
    fun stageNet(dependencies: PopularDependencies): Any =
        StageNetComponentFactory { _, stageId, sportId, _, _ ->
            DaggerStageNetComponent.factory().create(DaggerStatisticComponent.factory().create(dependencies), stageId, sportId)
        }

    /**
     * The first argument is dropped, and the game id and sport id go to the seasons component.
     */
    @Provides
    @IntoMap
    @ClassKey(SeasonsComponentFactory::class)
    fun grandPrixSeasons(dependencies: PopularDependencies): Any =
        SeasonsComponentFactory { _, gameId, sportId -> DaggerSeasonsComponent.factory().create(dependencies, gameId, sportId) }
}
