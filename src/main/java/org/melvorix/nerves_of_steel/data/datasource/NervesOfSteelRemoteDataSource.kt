/*
 * Turns game actions (plain actions, choices, cell picks and bets) into request bodies and sends
 * them with the user token through a NervesOfSteelApi. The API comes from the ServiceGenerator on
 * every call, and each method returns whatever the matching suspend API call returns.
 */
package org.melvorix.nerves_of_steel.data.datasource

import service.ServiceGenerator
import org.melvorix.core.data.LuckyWheelBonusType
import org.melvorix.games_section.api.models.GameBonus
import api.NervesOfSteelApi
import requests.ActionRequest
import requests.BetRequest
import requests.CellSelectionRequest

class NervesOfSteelRemoteDataSource(private val serviceGenerator: ServiceGenerator) {

    /**
     * A lambda rather than a stored instance, so each request asks the generator for the service
     * again.
     */
    private val nervesOfSteelApi: () -> NervesOfSteelApi = {
        serviceGenerator.getService(NervesOfSteelApi::class)
    }

    /**
     * Here and in the other methods, whence is sent as the request's gameId.
     */
    suspend fun sendAction(token: String, lng: String, whence: Int, actionNumber: Int) =
        nervesOfSteelApi()
            .sendAction(token, ActionRequest(actionNumber = actionNumber, lng = lng, gameId = whence))

    /**
     * Builds the same ActionRequest as sendAction and differs only in the API endpoint it calls.
     */
    suspend fun sendChoice(token: String, lng: String, whence: Int, actionNumber: Int) =
        nervesOfSteelApi()
            .sendChoice(token, ActionRequest(actionNumber = actionNumber, lng = lng, gameId = whence))

    suspend fun sendCellSelection(
        token: String,
        lng: String,
        whence: Int,
        actionNumber: Int,
        x: Int,
        y: Int
    ) =
        nervesOfSteelApi()
            .sendCellSelection(
                token,
                CellSelectionRequest(
                    actionNumber = actionNumber,
                    lng = lng,
                    gameId = whence,
                    data = listOf(y, x)
                )
            )

    /**
     * activeId travels in the count field; without a bonus, bonusId falls back to 0 and the bonus
     * type is mapped from a null value.
     */
    suspend fun sendBet(
        token: String,
        lng: String,
        whence: Int,
        betSum: Double,
        activeId: Long,
        gameBonus: GameBonus?
    ) =
        nervesOfSteelApi()
            .sendBet(
                token, BetRequest(
                    betSum = betSum,
                    count = activeId,
                    lng = lng,
                    gameId = whence,
                    bonusId = gameBonus?.bonusId ?: 0,
                    bonusType = LuckyWheelBonusType.fromBonusType(gameBonus?.bonusType)
                )
            )

}
