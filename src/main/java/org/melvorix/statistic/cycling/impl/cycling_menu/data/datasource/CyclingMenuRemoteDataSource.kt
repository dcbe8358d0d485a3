/*
 * Requests the cycling menu for a game through a service obtained from ServiceGenerator and
 * returns the raw ApiResponse. Language, game id, ref and country are passed to the service by
 * position.
 */
package org.melvorix.statistic.cycling.impl.cycling_menu.data.datasource

import id.ServiceGenerator
import org.melvorix.core.data.ApiResponse
import sl3.CyclingMenuService
import ul3.CyclingMenuResponse

class CyclingMenuRemoteDataSource(
    private val serviceGenerator: ServiceGenerator,
) {

    /**
     * Because this is a lambda, create runs on each getCyclingMenu call.
     */
    private val service: () -> CyclingMenuService = {
        serviceGenerator.create(CyclingMenuService::class)
    }

    suspend fun getCyclingMenu(
        lang: String,
        gameId: String,
        refId: Int,
        countryId: Int
    ): ApiResponse<CyclingMenuResponse> =
        service().getCyclingMenu(lang, gameId, refId, countryId)
}
