/*
 * Loads one horse's statistics: it combines the horse id with language, country and ref from
 * RequestParamsDataSource into a request map, fetches through the remote data source and maps the
 * result to the domain model.
 */
package org.melvorix.statistic.horse_races_statistic.data.repostiory

import horseracesmapper.HorseRacesStatisticMapper
import horseracesmodel.HorseRacesStatistic
import horseracesrepository.HorseRacesStatisticRepository
import org.melvorix.statistic.horse_races_statistic.data.datasource.HorseRacesStatisticRemoteDataSource
import requestparams.RequestParamsDataSource
import statisticparams.StatisticParamsFactory

class HorseRacesStatisticRepositoryImpl(
    private val horseRacesRemoteDataSource: HorseRacesStatisticRemoteDataSource,
    private val requestParamsDataSource: RequestParamsDataSource
) : HorseRacesStatisticRepository {

    override suspend fun getHorseRacesStatistic(horseId: String): HorseRacesStatistic {
        val map = StatisticParamsFactory.create(
            horseId = horseId,
            lang = requestParamsDataSource.getLanguage(),
            country = requestParamsDataSource.getCountryId(),
            ref = requestParamsDataSource.getRefId()
        )

        // The response is unwrapped with extractValue first, so HorseRacesStatisticMapper receives
        // the bare response rather than the ApiResponse wrapper.
        return HorseRacesStatisticMapper.map(horseRacesRemoteDataSource.getStatistic(map).extractValue())
    }
}
