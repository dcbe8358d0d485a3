/*
 * Fetches one event's medal table on the IO dispatcher. It builds the Retrofit service, passes the
 * event, the discipline and the current language, and unwraps the API response into its value.
 */
package org.melvorix.special_event.impl.medal_statistic.data

import id.ServiceGenerator
import javax.inject.Inject
import kotlinx.coroutines.withContext
import qd.AppDispatchers
import requestparams.RequestParamsDataSource

class MedalStatisticRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val dispatchers: AppDispatchers,
    private val requestParams: RequestParamsDataSource,
) {
    suspend fun getMedals(eventId: Int, discipline: String): MedalStatisticResponse = withContext(dispatchers.io) {
        serviceGenerator.create(MedalStatisticService::class)
            .fetchMedals(eventId, discipline, requestParams.getLanguage())
            .extractValue()
    }
}
