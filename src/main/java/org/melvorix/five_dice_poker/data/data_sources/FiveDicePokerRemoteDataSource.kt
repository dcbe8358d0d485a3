/*
 * Sends five dice poker requests to the server: start a game, submit the user's dice choice, or
 * place a bet with a game bonus. Each call packs its arguments into a request body, passes the
 * token separately, and returns the server's GameResponse wrapped in ApiResponse.
 */
package org.melvorix.five_dice_poker.data.data_sources

import av1.FiveDicePokerApi
import cv1.BonusBetRequest
import cv1.ChoiceRequest
import dv1.GameResponse
import id.ServiceGenerator
import is0.GameRequest
import org.melvorix.core.data.LuckyWheelBonusType
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.core.data.ApiResponse

class FiveDicePokerRemoteDataSource(
    private val serviceGenerator: ServiceGenerator,
) {

    /**
     * This is a function rather than a stored value, so getService is called again on every
     * request instead of once at construction.
     */
    private val fiveDicePokerApi: () -> FiveDicePokerApi = {
        serviceGenerator.getService(FiveDicePokerApi::class)
    }

    suspend fun startGame(
        token: String,
        activeId: Int,
        language: String,
    ): ApiResponse<GameResponse> =
        fiveDicePokerApi().startGame(token = token, gameRequest = GameRequest(language, activeId))

    suspend fun makeChoice(
        token: String,
        activeId: Int,
        userChoice: List<Int>,
        language: String,
    ): ApiResponse<GameResponse> =
        fiveDicePokerApi().makeChoice(
            token = token,
            choiceRequest = ChoiceRequest(
                activeId = activeId,
                language = language,
                userChoice = userChoice
            )
        )

    suspend fun makeBonusBet(
        token: String,
        userId: Long,
        betSum: Double,
        accountId: Long,
        activeId: Int,
        gameBonus: GameBonus,
        language: String,
    ): ApiResponse<GameResponse> =
        fiveDicePokerApi().makeBonusBet(
            token = token,
            bonusBetRequest = BonusBetRequest(
                userId = userId,
                bonusId = gameBonus.bonusId,
                bonusType = LuckyWheelBonusType.fromBonusType(gameBonus.bonusType),
                betSum = betSum,
                accountId = accountId,
                activeIdNew = activeId,
                language = language,
            )
        )
}
