/*
 * A Dagger component that exposes the statistic screens' repositories and data sources. It takes
 * the app-wide services, such as the service generator, dispatchers and request parameters, from
 * PopularDependencies. StatisticDataModule builds each repository by wrapping a remote data source
 * around the service generator and adding dispatchers and request parameters where the
 * implementation takes them. No provider is scoped, so each accessor call builds new instances.
 * The Fragment extension creates a fresh component on every call, and it needs the application to
 * implement ComponentProvider and return PopularDependencies, or its casts throw.
 */
package org.melvorix.statistic.di

import androidx.fragment.app.Fragment
import dagger.Component
import dagger.Module
import dagger.Provides
import di.ComponentProvider
import horseracesrepository.HorseRacesStatisticRepository
import id.ServiceGenerator
import menurepository.HorsesMenuRepository
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.sportgame.impl.game_screen.data.SportGameRepository
import org.melvorix.statistic.completedmatches.data.datasource.CompletedMatchesRemoteDataSource
import org.melvorix.statistic.completedmatches.data.repository.CompletedMatchesRepositoryImpl
import org.melvorix.statistic.cycling.impl.cycling_menu.data.datasource.CyclingMenuRemoteDataSource
import org.melvorix.statistic.cycling.impl.cycling_menu.data.repository.CyclingMenuRepositoryImpl
import org.melvorix.statistic.horse_races_statistic.data.datasource.HorseRacesStatisticRemoteDataSource
import org.melvorix.statistic.horse_races_statistic.data.repostiory.HorseRacesStatisticRepositoryImpl
import org.melvorix.statistic.horses_race_menu.data.datasource.HorsesMenuRemoteDataSource
import org.melvorix.statistic.horses_race_menu.data.repository.HorsesMenuRepositoryImpl
import org.melvorix.statistic.horses_race_runners.data.datasource.HorsesRunnersRemoteDataSource
import org.melvorix.statistic.horses_race_runners.data.repository.HorsesRunnersRepositoryImpl
import org.melvorix.statistic.match_progress.match_progress_cricket.data.datasource.MatchProgressCricketFlowDataSource
import org.melvorix.statistic.match_progress.match_progress_cricket.data.datasource.MatchProgressCricketRemoteDataSource
import org.melvorix.statistic.team.impl.team_characterstic_statistic.data.datasource.TeamsCharacteristicsRemoteDataSource
import org.melvorix.statistic.team.impl.team_characterstic_statistic.data.repository.TeamsCharacteristicsRepositoryImpl
import org.melvorix.statistic.team.impl.team_completed_match.data.datasource.TeamCompletedMatchesRemoteDataSource
import org.melvorix.statistic.team.impl.team_completed_match.data.repository.TeamTeamCompletedMatchesRepositoryImpl
import org.melvorix.statistic.team.impl.team_squad.data.datasource.TeamSquadRemoteDataSource
import org.melvorix.statistic.team.impl.team_future_match.data.TeamFutureMatchesRepository
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.data.StageNetRepository
import org.melvorix.statistic.stage.impl.stagetable.data.StageTableRepository
import org.melvorix.statistic.team.impl.team_squad.data.repository.TeamSquadStatisticRepositoryImpl
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorImpl
import qd.AppDispatchers
import requestparams.RequestParamsDataSource
import runnersrepository.HorsesRunnersRepository
import teamcharacteristicsrepository.CharacteristicsRepository
import teamsquadrepository.TeamSquadStatisticRepository
import xl3.CyclingMenuRepository

/** The statistic screens' component: their repositories over the app's services and request parameters. */
@Component(dependencies = [PopularDependencies::class], modules = [StatisticDataModule::class])
interface StatisticComponent {

    /** A game's completed matches (the game statistic's last games). */
    fun completedMatchesRepository(): CompletedMatchesRepositoryImpl

    /** A team's completed matches (the team statistic's last games). */
    fun teamCompletedMatchesRepository(): TeamTeamCompletedMatchesRepositoryImpl

    /**
     * The accessor is typed as the interface, and the cyclingMenu provider supplies
     * CyclingMenuRepositoryImpl.
     */
    fun cyclingMenuRepository(): CyclingMenuRepository

    /**
     * Built by the horseRaces provider, which passes no dispatchers.
     */
    fun horseRacesStatisticRepository(): HorseRacesStatisticRepository

    /**
     * Backed by HorsesMenuRepositoryImpl from the horsesMenu provider.
     */
    fun horsesMenuRepository(): HorsesMenuRepository

    /**
     * Backed by HorsesRunnersRepositoryImpl from the horsesRunners provider.
     */
    fun horsesRunnersRepository(): HorsesRunnersRepository

    /**
     * A bare remote data source on the service generator, with no repository, dispatchers or
     * request parameters around it.
     */
    fun matchProgressCricketRemoteDataSource(): MatchProgressCricketRemoteDataSource

    /**
     * Built with no arguments and unscoped, so each call returns a separate instance.
     */
    fun matchProgressCricketFlowDataSource(): MatchProgressCricketFlowDataSource

    /**
     * Backed by TeamsCharacteristicsRepositoryImpl, whose constructor takes the dispatchers
     * second, after its data source.
     */
    fun characteristicsRepository(): CharacteristicsRepository

    /**
     * Backed by TeamSquadStatisticRepositoryImpl, which gets no dispatchers.
     */
    fun teamSquadRepository(): TeamSquadStatisticRepository

    /** The upcoming games of a game's teams. */
    fun teamFutureMatchesRepository(): TeamFutureMatchesRepository

    /**
     * The module does not build this, so Dagger takes it from PopularDependencies or from an
     * injectable constructor.
     */
    fun lottieConfigurator(): LottieConfiguratorImpl

    /** The standings and the knockout net of a game's stage. */
    fun stageTableRepository(): StageTableRepository

    /**
     * From the stageNet provider, which hands the service generator straight to the repository
     * instead of to a remote data source built here.
     */
    fun stageNetRepository(): StageNetRepository

    /** The game a statistic screen is about. */
    fun sportGameRepository(): SportGameRepository

    /**
     * Like the lottie configurator and the game repository, the router is not built by the module
     * and comes from PopularDependencies or an injectable constructor.
     */
    fun router(): OneXRouter

    /**
     * Dagger generates DaggerStatisticComponent behind this factory. Its only input is the
     * dependencies object.
     */
    @Component.Factory
    interface Factory {
        /**
         * Because no provider is scoped, two components made from the same dependencies share no
         * repository or data source built by the module.
         */
        fun create(dependencies: PopularDependencies): StatisticComponent
    }
}

/**
 * Unscoped providers. Each one builds a repository with its own remote data source over the
 * service generator from the dependencies.
 */
@Module
object StatisticDataModule {

    /**
     * The implementations take their arguments in different orders. This one takes the dispatchers
     * first, then the data source, then the request parameters.
     */
    @Provides
    fun completedMatches(dispatchers: AppDispatchers, generator: ServiceGenerator, params: RequestParamsDataSource): CompletedMatchesRepositoryImpl =
        CompletedMatchesRepositoryImpl(dispatchers, CompletedMatchesRemoteDataSource(generator), params)

    @Provides
    fun teamCompletedMatches(dispatchers: AppDispatchers, generator: ServiceGenerator, params: RequestParamsDataSource): TeamTeamCompletedMatchesRepositoryImpl =
        TeamTeamCompletedMatchesRepositoryImpl(dispatchers, TeamCompletedMatchesRemoteDataSource(generator), params)

    /**
     * CyclingMenuRepositoryImpl takes the dispatchers last, after the data source and the request
     * parameters.
     */
    @Provides
    fun cyclingMenu(dispatchers: AppDispatchers, generator: ServiceGenerator, params: RequestParamsDataSource): CyclingMenuRepository =
        CyclingMenuRepositoryImpl(CyclingMenuRemoteDataSource(generator), params, dispatchers)

    /**
     * There is no dispatchers parameter, so this implementation gets only its data source and the
     * request parameters.
     */
    @Provides
    fun horseRaces(generator: ServiceGenerator, params: RequestParamsDataSource): HorseRacesStatisticRepository =
        HorseRacesStatisticRepositoryImpl(HorseRacesStatisticRemoteDataSource(generator), params)

    @Provides
    fun horsesMenu(dispatchers: AppDispatchers, generator: ServiceGenerator, params: RequestParamsDataSource): HorsesMenuRepository =
        HorsesMenuRepositoryImpl(dispatchers, HorsesMenuRemoteDataSource(generator), params)

    @Provides
    fun horsesRunners(dispatchers: AppDispatchers, generator: ServiceGenerator, params: RequestParamsDataSource): HorsesRunnersRepository =
        HorsesRunnersRepositoryImpl(dispatchers, HorsesRunnersRemoteDataSource(generator), params)

    /**
     * Needs only the service generator, and the data source is exposed as it is.
     */
    @Provides
    fun matchProgressCricket(generator: ServiceGenerator): MatchProgressCricketRemoteDataSource = MatchProgressCricketRemoteDataSource(generator)

    /**
     * Gives a fresh instance for every injection, since the provider has no scope.
     */
    @Provides
    fun matchProgressCricketFlow(): MatchProgressCricketFlowDataSource = MatchProgressCricketFlowDataSource()

    /**
     * The implementation is returned as the CharacteristicsRepository interface that the component
     * exposes.
     */
    @Provides
    fun characteristics(dispatchers: AppDispatchers, generator: ServiceGenerator, params: RequestParamsDataSource): CharacteristicsRepository =
        TeamsCharacteristicsRepositoryImpl(TeamsCharacteristicsRemoteDataSource(generator), dispatchers, params)

    /**
     * This provider, stageTable and stageNet pass the service generator itself rather than a
     * remote data source built here.
     */
    @Provides
    fun teamFutureMatches(dispatchers: AppDispatchers, generator: ServiceGenerator, params: RequestParamsDataSource): TeamFutureMatchesRepository =
        TeamFutureMatchesRepository(dispatchers, generator, params)

    @Provides
    fun stageTable(dispatchers: AppDispatchers, generator: ServiceGenerator, params: RequestParamsDataSource): StageTableRepository =
        StageTableRepository(dispatchers, generator, params)

    @Provides
    fun stageNet(dispatchers: AppDispatchers, generator: ServiceGenerator, params: RequestParamsDataSource): StageNetRepository =
        StageNetRepository(dispatchers, generator, params)

    /**
     * Like horseRaces, this one gets no dispatchers.
     */
    @Provides
    fun teamSquad(generator: ServiceGenerator, params: RequestParamsDataSource): TeamSquadStatisticRepository =
        TeamSquadStatisticRepositoryImpl(TeamSquadRemoteDataSource(generator), params)
}

/** The statistic component over the app's graph (the application's dependencies). */
fun Fragment.statisticComponent(): StatisticComponent =
    DaggerStatisticComponent.factory().create((requireActivity().application as ComponentProvider).dependencies() as PopularDependencies)
