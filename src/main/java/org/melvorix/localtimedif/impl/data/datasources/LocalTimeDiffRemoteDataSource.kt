/*
 * Requests the current time from TimeService, passing the caller's seconds value; the service is
 * taken from ServiceGenerator again on every call because the lambda runs per request.
 */
package org.melvorix.localtimedif.impl.data.datasources

import id.ServiceGenerator
import response.CurrentTimeResponse
import service.TimeService

internal class LocalTimeDiffRemoteDataSource(
    private val serviceGenerator: ServiceGenerator
) {
    private val service: () -> TimeService = {
        serviceGenerator.getService(TimeService::class)
    }

    suspend fun fetchCurrentTime(currentTimeSeconds: Long): CurrentTimeResponse =
        service().getCurrentTime(currentTimeSeconds)
}
