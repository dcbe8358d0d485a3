/*
 * Forwards four kinds of game request, each with the caller's token, to the matching send method
 * of a WestGoldApiService obtained from the ServiceGenerator at call time, returning the service's
 * result unchanged and holding no state of its own.
 */
package org.melvorix.west_gold.data.repositories.data_sources

import gs4.WestGoldApiService
import id.ServiceGenerator
import is4.AltBonusRequest
import is4.BaseBonusRequest
import is4.BonusRequest
import is4.WestGoldRequest

class WestGoldRemoteDataSource(
    private val serviceGenerator: ServiceGenerator
) {

    // A new service instance is requested from the generator on every call
    private val westGoldApiService: () -> WestGoldApiService = { serviceGenerator.getService(WestGoldApiService::class) }

    /**
     * Each method's return type is inferred from its service call, so a change to a service
     * signature passes straight through here.
     */
    suspend fun makeWestGoldRequest(
        token: String,
        westGoldRequest: WestGoldRequest
    ) = westGoldApiService().sendWestGoldRequest(
        token,
        westGoldRequest
    )

    suspend fun makeBaseBonusRequest(
        token: String,
        baseBonusRequest: BaseBonusRequest
    ) = westGoldApiService().sendBaseBonusRequest(
        token,
        baseBonusRequest
    )

    suspend fun makeBonusRequest(
        token: String,
        baseBonusRequest: BonusRequest
    ) = westGoldApiService().sendBonusRequest(
        token,
        baseBonusRequest
    )

    suspend fun makeAltBonusRequest(
        token: String,
        baseBonusRequest: AltBonusRequest
    ) = westGoldApiService().sendAltBonusRequest(
        token,
        baseBonusRequest
    )

}
