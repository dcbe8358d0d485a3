/*
 * Gives Dagger the stadium statistic repository, and builds that repository's remote data source
 * here from the service generator.
 */
package org.melvorix.special_event.impl.di

import dagger.Module
import dagger.Provides
import id.ServiceGenerator
import org.melvorix.special_event.impl.statistic.data.StatisticStadiumRepositoryImpl
import org.melvorix.special_event.impl.statistic.data.datasource.remote.StatisticStadiumsRemoteDataSource
import qd.AppDispatchers
import requestparams.RequestParamsDataSource
import stadiumcache.StatisticStadiumsLocalDataSource
import stadiumrepository.StatisticStadiumRepository

/**
 * An object module, so Dagger calls the provider without creating an instance.
 */
@Module
object SpecialEventDataModule {

    /**
     * There is no scope annotation, so each injection gets a new repository. The dispatchers,
     * request params and local cache are passed straight through.
     */
    @Provides
    fun statisticStadiumRepository(
        dispatchers: AppDispatchers,
        serviceGenerator: ServiceGenerator,
        requestParams: RequestParamsDataSource,
        localDataSource: StatisticStadiumsLocalDataSource,
    ): StatisticStadiumRepository =
        StatisticStadiumRepositoryImpl(dispatchers, StatisticStadiumsRemoteDataSource(serviceGenerator), requestParams, localDataSource)
}
