/*
 * Fetches the horse race menu from a HorsesMenuService, passing the caller's parameter map through
 * unchanged.
 */
package org.melvorix.statistic.horses_race_menu.data.datasource

import id.ServiceGenerator
import menuresponse.HorsesMenuResponse
import menuservice.HorsesMenuService
import org.melvorix.core.data.ApiResponse

class HorsesMenuRemoteDataSource(
    private val serviceGenerator: ServiceGenerator
) {

    /**
     * Runs getService on every fetch instead of holding one instance.
     */
    private val service: () -> HorsesMenuService = { serviceGenerator.getService(HorsesMenuService::class) }

    suspend fun fetchMenu(paramsMap: Map<String, Any>): ApiResponse<HorsesMenuResponse> = service().fetchMenu(paramsMap)
}
